/*
 * Runs the board of a tile-matching game, where two tiles with the same icon are removed when a
 * path of at most three straight segments through empty cells joins them. Tiles fill only the
 * inner cells of a rows by cols grid of ButtonSlot, so the outer ring stays empty and paths can
 * detour around the edge. A tap goes to onTileTapped, which calls findPath, then drawPath and
 * animateTrail for the visuals, then removeTile. The delayed removal of the second tile adds 10 to
 * scoreBonus and calls applyShift. applyShift compacts the affected rows or columns by the level's
 * ShiftMode, reshuffles when findPair finds no move, and ends the level once the board is empty.
 * Tile state is kept in the tiles list, in each slot's empty flag and button, and in each tile's
 * owner link back to its slot, and every change has to update all three; startLevel creates the
 * tiles list that the other methods read.
 */
package app.game;

import app.game2.GameSettings;
import app.game2.GameState;
import app.game2.Geometry;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class Board {
   /**
    * Every tile still on the board. removeTile drops a tile from it at once, before its actor
    * leaves the stage, so findPair and applyShift already see the board without that tile.
    */
   private Array<OrbitButton> tiles;
   /**
    * The first tile of a pending match, or null when nothing is selected; onTileTapped sets it on
    * the first tap and clears it on the second.
    */
   private OrbitButton selected;
   /**
    * The two tiles marked hinted by showHint; their flags are cleared before a new hint, on a
    * match and on a shuffle.
    */
   private OrbitButton[] pair;

   /**
    * Added to the screen's time bar on each successful match; applyLevel sets it per level.
    */
   private float timePerMatch = 0.0F;

   /**
    * Counts the tiles removed by removeAllTiles; startLevel sets it back to zero before clearing
    * the board.
    */
   private int clearedCount = 0;
   /**
    * Points earned and charged during the current level, kept apart from settings.score until
    * applyShift banks them on a win. It can go negative while getScore, which adds the two, stays
    * at or above zero.
    */
   private int scoreBonus = 0;


   /**
    * Level time returned by getMaxTime; applyLevel replaces this starting value.
    */
   private float levelTime = 180.0F;
   /**
    * Icons are numbered 1 to iconCount in startLevel, and pairCount distinct ones are drawn from
    * them, so pairCount must not exceed it.
    */
   private int iconCount = 63;
   /**
    * Number of distinct icons per level, set by applyLevel before any board is built.
    */
   private int pairCount = 21;

   private GameScreen screen;
   private int rows;
   private int cols;
   /**
    * Cell size copied from the screen's tile size at construction; every pixel position on the
    * board is derived from it.
    */
   public float cellWidth;
   public float cellHeight;
   /**
    * Grid indexed [row][column]. Row 0 is the top row on screen, because rowCenter measures down
    * from the top of boardGroup. The outer ring of rows 0 and rows-1 and columns 0 and cols-1
    * never receives a tile, and the detour searches rely on that.
    */
   private ButtonSlot[][] slots;


    /**
     * Gravity applied after each match; gNormal leaves the tiles where they are.
     */
    private Board.ShiftMode mode;

    /**
     * Creates one ButtonSlot per cell with its row and column. No tiles exist until startLevel
     * runs.
     */
    public Board(GameScreen screen, int rows, int cols) {
        this.screen = screen;
        this.rows = rows;
        this.cols = cols;
        this.cellWidth = screen.tileWidth;
        this.cellHeight = screen.tileHeight;
        this.slots = new ButtonSlot[rows][cols];

        int i;
        int j;
        for(i = 0; i < this.rows; ++i) {
            for(j = 0; j < this.cols; ++j) {
                this.slots[i][j] = new ButtonSlot(i, j);
            }
        }

        this.mode = Board.ShiftMode.gNormal;
    }

    /**
     * Looks for a U-shaped path whose vertical leg lies outside the pair's column span, to the
     * right of both tiles for step 1 and to the left for step -1. Both tiles run along their own
     * rows to a shared column. It returns that column, or -1.
     */
    private int findColumnPath(Size a, Size b, int step) {
        // After the swap, a holds the larger column. With step 1, tile b must run along its row
        // past a's column, so the corner checked is on b's row at a's column.
        if (a.column <= b.column) {
            Size tmp = a;
            a = b;
            b = tmp;
        }

        int outer = a.column;
        int from = outer + step;
        int inner = b.row;
        // With step -1 the roles flip: a must run left along its row past b's column, so the
        // corner and the walk start from b's column on a's row.
        if (step == -1) {
            outer = b.column;
            from = outer + step;
            inner = a.row;
        }

        // The corner cell, where the longer leg passes the other tile's column, must be empty, and
        // the cells between the two columns on that row must be clear. When both columns are equal
        // that cell is the tile itself, so it is exempted.
        if ((this.slots[inner][outer].empty || b.column == a.column) && this.isHorizontalClear(b.column, a.column, inner)) {
            // Walks outward one column at a time while both rows are empty there, and returns the
            // first column whose stretch between the two rows is clear. There is no index bound:
            // the border column is empty in both rows and passes isVerticalClear, so the walk
            // stops there at the latest. Example: with a at (2,5), b at (4,3) and step 1, cells
            // (4,4) and (4,5) must be empty, then columns 6, 7 and so on are tried.
            for(int i = from; this.slots[b.row][i].empty && this.slots[a.row][i].empty; i += step) {
                if (this.isVerticalClear(b.row, a.row, i)) {
                    return i;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Returns the first two tiles in list order that findPath can join, or null when none can. It
     * works on a copy, tests the first tile against every later one, and on failure recurses on
     * the rest. For n tiles that is up to n(n-1)/2 findPath calls and a recursion about n deep. A
     * tile with no owner slot is dropped without being tested.
     */
    private OrbitButton[] findPair(Array<OrbitButton> tiles) {
        Array<OrbitButton> list = new Array(tiles);
        if (list.size <= 0) {
            return null;
        } else {
            OrbitButton first = list.get(0);
            list.removeIndex(0);
            // A single remaining tile cannot form a pair, so the search ends with null.
            if (list.size <= 0) {
                return null;
            } else if (first != null && first.owner != null) {
                for(int i = 0; i < list.size; ++i) {
                    OrbitButton second = list.get(i);
                    if (second != null && second.owner != null && this.findPath(first.owner.position, second.owner.position) != null) {
                        list.clear();
                        return new OrbitButton[]{first, second};
                    }
                }

                return this.findPair(list);
            } else {
                return this.findPair(list);
            }
        }
    }

    /**
     * Row counterpart of findColumnPath. The horizontal leg lies below both tiles for step 1
     * (larger row indices) and above them for step -1. It returns the row index or -1, and ends at
     * the empty border row at the latest in the same way.
     */
    private int findRowPath(Size a, Size b, int step) {
        if (a.row <= b.row) {
            Size tmp = a;
            a = b;
            b = tmp;
        }

        int outer = a.row;
        int from = outer + step;
        int inner = b.column;
        if (step == -1) {
            outer = b.row;
            from = outer + step;
            inner = a.column;
        }

        if ((this.slots[outer][inner].empty || b.row == a.row) && this.isVerticalClear(b.row, a.row, inner)) {
            for(int i = from; this.slots[i][b.column].empty && this.slots[i][a.column].empty; i += step) {
                if (this.isHorizontalClear(b.column, a.column, i)) {
                    return i;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Only the cells strictly between the two columns are tested, so the tiles at the ends never
     * block; adjacent or equal columns always give true. Example: columns 5 and 2 test columns 3
     * and 4.
     */
    private boolean isHorizontalClear(int col1, int col2, int row) {
        int start = Math.min(col1, col2);
        int end = Math.max(col1, col2);

        for(int c = start + 1; c < end; ++c) {
            if (!this.slots[row][c].empty) {
                return false;
            }
        }

        return true;
    }

    /**
     * Works like isHorizontalClear along a column: the rows strictly between the two are tested,
     * in either argument order.
     */
    private boolean isVerticalClear(int row1, int row2, int col) {
        int start = Math.min(row1, row2);
        int end = Math.max(row1, row2);

        for(int r = start + 1; r < end; ++r) {
            if (!this.slots[r][col].empty) {
                return false;
            }
        }

        return true;
    }

    /**
     * Finds a path inside the pair's column span. The left tile runs along its row to column c,
     * then up or down column c to the other row, then along that row to the right tile. Columns
     * are tried from left to right and the first that works is returned, so one-bend paths at
     * either end column are found as well as two-bend ones.
     */
    private int findBendColumn(Size a, Size b) {
        if (a.column > b.column) {
            Size tmp = a;
            a = b;
            b = tmp;
        }

        // The left tile's own row must stay empty as c moves right. Once a cell there is filled,
        // no later column can be reached, so the search ends with -1. At c equal to b's column the
        // cell on b's row is b itself, which is exempted. Example: for a at (1,2) and b at (4,5),
        // c = 2 needs (4,2) empty, rows 2 and 3 of column 2 clear, and (4,3) and (4,4) empty.
        for(int c = a.column; c <= b.column; ++c) {
            if (c > a.column && !this.slots[a.row][c].empty) {
                return -1;
            }

            if ((this.slots[b.row][c].empty || c == b.column) && this.isVerticalClear(a.row, b.row, c) && this.isHorizontalClear(c, b.column, b.row)) {
                return c;
            }
        }

        return -1;
    }

    /**
     * Row counterpart of findBendColumn. The upper tile runs down its column to row r, across row
     * r to the other column, then down to the lower tile. Rows are tried from top to bottom.
     */
    private int findBendRow(Size a, Size b) {
        if (a.row > b.row) {
            Size tmp = a;
            a = b;
            b = tmp;
        }

        for(int r = a.row; r <= b.row; ++r) {
            if (r > a.row && !this.slots[r][a.column].empty) {
                return -1;
            }

            if ((this.slots[r][b.column].empty || r == b.row) && this.isHorizontalClear(a.column, b.column, r) && this.isVerticalClear(r, b.row, b.column)) {
                return r;
            }
        }

        return -1;
    }

    /**
     * X of a column's center inside boardGroup; for example, column 3 with cellWidth 50 gives 175.
     */
    public float columnCenter(int col) {
        return this.cellWidth * col + this.cellWidth / 2.0F;
    }

    /**
     * Draws the line between tiles a and b through the bend points p from findPath, and returns
     * how long the pieces stay, which is the trail time from animateTrail. Tiles next to each
     * other get nothing and return 0. The middle segment joins p.first and p.second. Where a bend
     * point differs from its tile, a corner piece is added, plus a straight leg when the tile is
     * more than one cell away. Every image goes to the back of boardGroup and removes itself after
     * the returned delay.
     */
    public float drawPath(Pair p, Size a, Size b) {
        float lineDelay = 0.0F;
        // Line thickness is scaled by cellHeight against 60, so at a cell height of 60 the image
        // keeps its own height.
        float scale = this.cellHeight / 60.0F;
        // Adjacent tiles in one column or one row share an edge and need no line; this exit also
        // skips animateTrail.
        if (a.column != b.column || Math.abs(a.row - b.row) > 1) {
            if (a.row != b.row || Math.abs(a.column - b.column) > 1) {
                float lineWidth = 0.0F;
                float centerY = 0.0F;
                float lineRotation = 0.0F;
                float centerX;
                if (p.first.row == p.second.row) {
                    centerY = this.rowCenter(p.first.row);
                    float x1 = this.columnCenter(p.first.column);
                    float x2 = this.columnCenter(p.second.column);
                    float distance = Math.abs(x1 - x2);
                    // The segment stops half a cell short of each bend point's center, so its
                    // length is the center distance minus one cell. Example: columns 2 and 5 with
                    // cellWidth 50 have centers 125 and 275, giving a length of 100 centered at
                    // 200.
                    lineWidth = distance - this.cellWidth;
                    if (x1 > x2) {
                        centerX = x2 + (x1 - x2) / 2.0F;
                    } else {
                        centerX = x1 + (x2 - x1) / 2.0F;
                    }

                    lineRotation = 0.0F;
                } else {
                    centerX = this.columnCenter(p.first.column);
                    float y1 = this.rowCenter(p.first.row);
                    float y2 = this.rowCenter(p.second.row);
                    float distance = Math.abs(y1 - y2);
                    // The vertical segment follows the same rule and subtracts cellWidth from the
                    // distance between the row centers.
                    lineWidth = distance - this.cellWidth;
                    if (y1 > y2) {
                        centerY = y2 + (y1 - y2) / 2.0F;
                    } else {
                        centerY = y1 + (y2 - y1) / 2.0F;
                    }

                    lineRotation = 90.0F;
                }

                // animateTrail starts the sparkles along the path now; its duration sets how long
                // every piece drawn here stays.
                lineDelay = this.animateTrail(p, a, b);
                Image line = new Image(this.screen.game.assets.getGamePartsAtlas().findRegion("line2"));
                line.setWidth(lineWidth + 1.0F);
                line.setHeight(line.getHeight() * scale);
                line.setPosition(centerX - line.getWidth() / 2.0F, centerY - line.getHeight() / 2.0F);
                line.setOrigin(line.getWidth() / 2.0F, line.getHeight() / 2.0F);
                line.setRotation(lineRotation);
                line.addAction(Actions.delay(lineDelay, Actions.removeActor()));
                this.screen.boardGroup.addActor(line);
                // Sent behind the tiles and the trail sparkles already in boardGroup.
                line.toBack();
                Image cover;
                // corner pieces are only drawn when the whole path is not one straight row or column
                if ((p.first.row != a.row || a.row != b.row || p.second.row != b.row) && (p.first.column != a.column || a.column != b.column || p.second.column != b.column)) {
                    float angle;
                    // A corner at p.first is needed only when it is not tile a itself; its
                    // rotation comes from its two neighbours, p.second and a.
                    if (p.first.row != a.row || p.first.column != a.column) {
                        cover = new Image(this.screen.game.assets.getGamePartsAtlas().findRegion("line1"));
                        cover.setSize(this.cellWidth, this.cellHeight);
                        cover.setPosition(this.columnCenter(p.first.column) - cover.getWidth() / 2.0F, this.rowCenter(p.first.row) - cover.getHeight() / 2.0F);
                        cover.setOrigin(cover.getWidth() / 2.0F, cover.getHeight() / 2.0F);
                        angle = this.getLineAngle(p.second, p.first, a);
                        if (lineRotation != -1.0F) {
                            cover.setRotation(angle);
                            cover.addAction(Actions.delay(lineDelay, Actions.removeActor()));
                            this.screen.boardGroup.addActor(cover);
                            cover.toBack();
                            // The leg from a to its bend point lies on a's row when the rows
                            // match, and on a's column otherwise. It is drawn only when at least
                            // one cell lies between them. Example: columns 1 and 4 with cellWidth
                            // 50 give a length of 100 centered at x 150, halfway between the
                            // centers 75 and 225.
                            if (p.first.row == a.row && Math.abs(p.first.column - a.column) > 1) {
                                lineWidth = Math.abs(p.first.column - a.column) * this.cellWidth - this.cellWidth;
                                if (lineWidth > 0.0F) {
                                    cover = new Image(this.screen.game.assets.getGamePartsAtlas().findRegion("line2"));
                                    cover.setWidth(lineWidth + 1.0F);
                                    cover.setHeight(cover.getHeight() * scale);
                                    cover.setOrigin(cover.getWidth() / 2.0F, cover.getHeight() / 2.0F);
                                    cover.setRotation(0.0F);
                                    cover.setPosition(this.columnCenter(Math.min(p.first.column, a.column)) + lineWidth / 2.0F + this.cellWidth / 2.0F - cover.getWidth() / 2.0F, this.rowCenter(a.row) - cover.getHeight() / 2.0F);
                                    cover.addAction(Actions.delay(lineDelay, Actions.removeActor()));
                                    this.screen.boardGroup.addActor(cover);
                                    cover.toBack();
                                }
                            } else if (Math.abs(p.first.row - a.row) > 1) {
                                lineWidth = Math.abs(p.first.row - a.row) * this.cellWidth - this.cellWidth;
                                if (lineWidth > 0.0F) {
                                    cover = new Image(this.screen.game.assets.getGamePartsAtlas().findRegion("line2"));
                                    cover.setWidth(lineWidth + 1.0F);
                                    cover.setHeight(cover.getHeight() * scale);
                                    cover.setOrigin(cover.getWidth() / 2.0F, cover.getHeight() / 2.0F);
                                    cover.setRotation(90.0F);
                                    // The top end of a vertical leg is the smaller row index, and
                                    // that row's center minus half a cell and half the length
                                    // gives the middle of the leg.
                                    cover.setPosition(this.columnCenter(a.column) - cover.getWidth() / 2.0F, this.rowCenter(Math.min(p.first.row, a.row)) - lineWidth / 2.0F - this.cellHeight / 2.0F - cover.getHeight() / 2.0F);
                                    cover.addAction(Actions.delay(lineDelay, Actions.removeActor()));
                                    this.screen.boardGroup.addActor(cover);
                                    cover.toBack();
                                }
                            }
                        }
                    }

                    // The corner at p.second is built in the same way. If getLineAngle finds no
                    // corner there, the method returns before adding that piece or its leg.
                    if (p.second.row != b.row || p.second.column != b.column) {
                        cover = new Image(this.screen.game.assets.getGamePartsAtlas().findRegion("line1"));
                        cover.setSize(this.cellWidth, this.cellHeight);
                        cover.setPosition(this.columnCenter(p.second.column) - cover.getWidth() / 2.0F, this.rowCenter(p.second.row) - cover.getHeight() / 2.0F);
                        cover.setOrigin(cover.getWidth() / 2.0F, cover.getHeight() / 2.0F);
                        angle = this.getLineAngle(p.first, p.second, b);
                        if (angle == -1.0F) {
                            return lineDelay;
                        }

                        cover.setRotation(angle);
                        cover.addAction(Actions.delay(lineDelay, Actions.removeActor()));
                        this.screen.boardGroup.addActor(cover);
                        cover.toBack();
                        if (p.second.row == b.row) {
                            if (Math.abs(p.second.column - b.column) > 1) {
                                lineWidth = Math.abs(p.second.column - b.column) * this.cellWidth - this.cellWidth;
                                if (lineWidth > 0.0F) {
                                    cover = new Image(this.screen.game.assets.getGamePartsAtlas().findRegion("line2"));
                                    cover.setWidth(lineWidth + 1.0F);
                                    cover.setHeight(cover.getHeight() * scale);
                                    cover.setOrigin(cover.getWidth() / 2.0F, cover.getHeight() / 2.0F);
                                    cover.setRotation(0.0F);
                                    cover.setPosition(this.columnCenter(Math.min(p.second.column, b.column)) + lineWidth / 2.0F + this.cellWidth / 2.0F - cover.getWidth() / 2.0F, this.rowCenter(b.row) - cover.getHeight() / 2.0F);
                                    cover.addAction(Actions.delay(lineDelay, Actions.removeActor()));
                                    this.screen.boardGroup.addActor(cover);
                                    cover.toBack();
                                }
                            }
                        } else if (Math.abs(p.second.row - b.row) > 1) {
                            lineWidth = Math.abs(p.second.row - b.row) * this.cellWidth - this.cellWidth;
                            if (lineWidth > 0.0F) {
                                cover = new Image(this.screen.game.assets.getGamePartsAtlas().findRegion("line2"));
                                cover.setWidth(lineWidth + 1.0F);
                                cover.setHeight(cover.getHeight() * scale);
                                cover.setOrigin(cover.getWidth() / 2.0F, cover.getHeight() / 2.0F);
                                cover.setRotation(90.0F);
                                cover.setPosition(this.columnCenter(b.column) - cover.getWidth() / 2.0F, this.rowCenter(Math.min(p.second.row, b.row)) - lineWidth / 2.0F - this.cellHeight / 2.0F - cover.getHeight() / 2.0F);
                                cover.addAction(Actions.delay(lineDelay, Actions.removeActor()));
                                this.screen.boardGroup.addActor(cover);
                                cover.toBack();
                            }
                        }
                    }

                    return lineDelay;
                } else {
                    return lineDelay;
                }
            } else {
                return 0.0F;
            }
        } else {
            return 0.0F;
        }
    }

    /**
     * Chooses the rotation of the corner image at via from the sides on which from and to lie.
     * Codes 1, 2, 3 and 4 mean left, above (smaller row), right and below. The mapping is
     * symmetric: left with above gives 90, left with below 180, above with right 0, and right with
     * below 270.
     */
    public float getLineAngle(Size from, Size via, Size to) {
        int fromDir = 0;
        // A from on the same cell as via gets code -1, which matches no corner pair below.
        if (from.row == via.row) {
            if (from.column < via.column) {
                fromDir = 1;
            } else {
                fromDir = -1;
            }

            if (from.column > via.column) {
                fromDir = 3;
            }
        } else if (from.row < via.row) {
            fromDir = 2;
        } else {
            fromDir = 4;
        }

        // A to on the same cell as via keeps -1 and likewise matches nothing.
        int toDir = -1;
        if (to.row == via.row) {
            if (to.column < via.column) {
                toDir = 1;
            }

            if (to.column > via.column) {
                toDir = 3;
            }
        } else if (to.row < via.row) {
            toDir = 2;
        } else {
            toDir = 4;
        }

        // -1 when the two directions do not form a corner
        float resultAngle = -1.0F;
        if (fromDir == 1 && toDir == 2) {
            resultAngle = 90.0F;
        } else if (fromDir == 1 && toDir == 4) {
            resultAngle = 180.0F;
        } else if (fromDir == 2 && toDir == 3) {
            resultAngle = 0.0F;
        } else if (fromDir == 2 && toDir == 1) {
            resultAngle = 90.0F;
        } else if (fromDir == 3 && toDir == 4) {
            resultAngle = 270.0F;
        } else if (fromDir == 3 && toDir == 2) {
            resultAngle = 0.0F;
        } else if (fromDir == 4 && toDir == 1) {
            resultAngle = 180.0F;
        } else if (fromDir == 4 && toDir == 3) {
            resultAngle = 270.0F;
        }

        return resultAngle;
    }

    /**
     * Returns the midpoint of the edge of p.first's cell that faces p.second, where the trail
     * enters or leaves that cell. Example: p.first (2,3) and p.second (2,7) with 50 by 50 cells
     * give x = 175 + 25 = 200 at row 2's center height. The x offset uses cellHeight and the y
     * offset uses cellWidth, which agree for square cells.
     */
    public Point connectionPoint(Pair p) {
        float x = this.columnCenter(p.first.column);
        float y = this.rowCenter(p.first.row);
        if (p.first.row == p.second.row) {
            if (p.first.column < p.second.column) {
                x += this.cellHeight / 2.0F;
            } else {
                x -= this.cellHeight / 2.0F;
            }
        } else if (p.first.row < p.second.row) {
            // A larger row index is lower on screen, so facing a later row moves y down.
            y -= this.cellWidth / 2.0F;
        } else {
            y += this.cellWidth / 2.0F;
        }

        return new Point(x, y);
    }

    /**
     * Lays the tiles out in list order, row by row, across the inner cells from 1 to rows-2 and 1
     * to cols-2, stopping when the list runs out; any cells left over stay empty. startLevel
     * shuffles the result afterwards.
     */
    public void placeTiles() {
        if (this.tiles != null && this.tiles.size > 0) {
            int index = 0;

            for(int row = 1; row < this.rows - 1; ++row) {
                for(int col = 1; col < this.cols - 1; ++col) {
                    Size position = new Size(row, col);
                    if (this.tiles == null || this.tiles.size <= index) {
                        return;
                    }

                    this.placeTile(this.tiles.get(index), position);
                    ++index;
                }
            }
        }

    }

    /**
     * Packs the tiles in rows start to end of column col against the start end, keeping their
     * order and leaving the empty cells at the far end; the order of start and end sets the
     * direction. Each tile moves back by the number of empty cells seen so far. Its target was
     * already passed and counted as empty, so the cells still ahead are not disturbed. Example:
     * rows 1 to 4 holding X, empty, Y, empty with start 1 and end 4 become X, Y, empty, empty.
     */
    public void shiftColumn(int col, int start, int end) {
        int emptyN;
        if (start < end) {
            for(emptyN = 0; start <= end; ++start) {
                if (this.slots[start][col].empty) {
                    ++emptyN;
                } else if (emptyN > 0) {
                    this.moveTileTo(this.slots[start][col].button, new Size(start - emptyN, col));
                }
            }
        } else {
            for(emptyN = 0; start >= end; --start) {
                if (this.slots[start][col].empty) {
                    ++emptyN;
                } else if (emptyN > 0) {
                    this.moveTileTo(this.slots[start][col].button, new Size(start + emptyN, col));
                }
            }
        }

    }

    /**
     * removeTile calls this after a match, passing the positions a and b of the two removed tiles.
     * From level 10 on, gravity is drawn at random on every call from the eight modes that move
     * tiles. Gravity only moves the rows or columns holding a and b, because only those gained
     * empty cells.
     */
    public void applyShift(final Size a, final Size b) {
        if (this.tiles != null && this.tiles.size > 0 && a != null && b != null) {
            if (this.screen.game.settings.bestLevel > 9) {
                Board.ShiftMode[] modes = new Board.ShiftMode[]{Board.ShiftMode.gLeft, Board.ShiftMode.gRight, Board.ShiftMode.gTop, Board.ShiftMode.gBottom, Board.ShiftMode.gCenterLeftRight, Board.ShiftMode.gCenterTopBottom, Board.ShiftMode.gLeftRight, Board.ShiftMode.gTopBottom};
                this.mode = modes[(new Random()).nextInt(modes.length)];
            }

            if (this.mode != Board.ShiftMode.gNormal) {
                if (this.mode == Board.ShiftMode.gLeft) {
                    this.gravityLeft(a, b);
                } else if (this.mode == Board.ShiftMode.gRight) {
                    this.gravityRight(a, b);
                } else if (this.mode == Board.ShiftMode.gTop) {
                    this.gravityTop(a, b);
                } else if (this.mode == Board.ShiftMode.gBottom) {
                    this.gravityBottom(a, b);
                } else if (this.mode == Board.ShiftMode.gCenterLeftRight) {
                    this.gravityCenterLeftRight(a, b);
                } else if (this.mode == Board.ShiftMode.gCenterTopBottom) {
                    this.gravityCenterTopBottom(a, b);
                } else if (this.mode == Board.ShiftMode.gLeftRight) {
                    this.gravityLeftRight(a, b);
                } else if (this.mode == Board.ShiftMode.gTopBottom) {
                    this.gravityTopBottom(a, b);
                }
            }
        }

        // When tiles remain, a board with no joinable pair is reshuffled. When none remain, the
        // level is finished only if onTileTapped set isWin on the final match.
        if (this.tiles != null && this.tiles.size > 0) {
            if (this.findPair(this.tiles) == null) {
                this.shuffle();
            }
        } else if (this.screen.game.state == GameState.isWin) {
            GameSettings settings = this.screen.game.settings;
            // The accumulated bonus is banked into the score before it is reset, and the level
            // counter is incremented first so the win dialog sees the new level.
            settings.score += this.scoreBonus;
            this.scoreBonus = 0;
            settings.bestLevel++;
            settings.setBestScore(settings.score);
            settings.setBestLevel(settings.bestLevel);
            this.screen.showWinDialog();
            if (this.screen.game.settings.isSoundOn()) {
                this.screen.game.soundPlayer.playWin();
            }
        }

    }

    /**
     * Handles a tap on a tile while the game is in isPlay. The first tap selects the tile. The
     * second tap tries to join it with the selection. On success both tiles are removed after the
     * path animation, and the second removal drives gravity, scoring and the win check; on failure
     * both are deselected.
     */
    public void onTileTapped(OrbitButton tile) {
        if (this.screen.game.state == GameState.isPlay) {
            // Touch is turned off here and given back only to tiles that stay on the board: the
            // newly selected tile, or both tiles after a failed match. Matched tiles stay
            // untouchable until they are removed.
            tile.setTouchable(Touchable.disabled);
            if (this.selected != null) {
                this.selected.setTouchable(Touchable.disabled);
            }

            tile.addAction(Actions.sequence(Actions.scaleTo(0.8F, 0.8F, 0.1F), Actions.scaleTo(1.0F, 1.0F, 0.07F)));
            if (tile.getOverlayRegion() == null) {
                tile.setOverlayRegion(this.screen.game.assets.getGamePartsAtlas().findRegion("touchborder"));
            }

            if (tile.getDotRegion() == null) {
                tile.setDotRegion(this.screen.game.assets.getGamePartsAtlas().findRegion("sao"));
            }
            if (this.selected == null) {
                if (this.screen.game.settings.isSoundOn()) {
                    this.screen.game.soundPlayer.playTouch();
                }

                tile.toggled = true;
                this.selected = tile;
                tile.setTouchable(Touchable.enabled);
            } else {
                tile.toggled = true;
                OrbitButton prev = this.selected;
                // The selection is cleared before matching, so every second tap ends the pending
                // pair whatever the outcome. Tapping the selected tile again passes the same
                // position twice, findPath returns null, and the tile is deselected with the
                // wrong-match sound.
                this.selected = null;
                float targetDuration;
                if (prev != null && prev.owner != null && prev.owner.position != null && tile != null && tile.owner != null && tile.owner.position != null) {
                    Pair path = this.findPath(prev.owner.position, tile.owner.position);
                    if (path != null) {
                        // When this match takes the last two tiles, the state becomes isWin now,
                        // before they are removed, so applyShift can finish the level once the
                        // list is empty.
                        if (this.tiles != null && this.tiles.size <= 2 && this.screen.game.state == GameState.isPlay) {
                            this.screen.game.state = GameState.isWin;
                            if (this.screen.timeBar != null) {
                                this.screen.timeBar.reset();
                            }
                        }

                        if (this.screen != null) {
                            this.screen.timeBar.addValue(this.timePerMatch);
                        }

                        // A hinted pair may include either matched tile or other tiles, so both
                        // hint flags are cleared on any match.
                        if (this.pair != null && this.pair.length == 2) {
                            if (this.pair[0] != null) {
                                this.pair[0].hinted = false;
                            }

                            if (this.pair[1] != null) {
                                this.pair[1].hinted = false;
                            }
                        }

                        // The positions are copied before removeTile detaches each tile from its
                        // slot, and they are handed to the delayed shift.
                        Size a = new Size(prev.owner.position.row, prev.owner.position.column);
                        Size b = new Size(tile.owner.position.row, tile.owner.position.column);
                        // Adjacent tiles draw nothing and get a fixed 0.3 second delay. Otherwise
                        // removal waits 0.1 second past the path pieces; a 0.4 second trail makes
                        // drawPath return 0.5, so removal comes after 0.6.
                        float pathDuration = this.drawPath(path, a, b);
                        if (pathDuration > 0.0F) {
                            targetDuration = pathDuration + 0.1F;
                            this.removeTile(prev, targetDuration, false, null, null);
                        } else {
                            targetDuration = 0.3F;
                            this.removeTile(prev, 0.3F, false, null, null);
                        }

                        // Only the second tile's removal triggers applyShift, so gravity and the
                        // 10-point bonus happen once per pair.
                        this.removeTile(tile, targetDuration, true, a, b);
                        if (this.screen.game.settings.isSoundOn()) {
                            this.screen.game.soundPlayer.playCorrect();
                        }
                    } else {
                        if (this.screen.game.settings.isSoundOn()) {
                            this.screen.game.soundPlayer.playWrong();
                        }

                        // A failed match deselects both tiles and makes them tappable again,
                        // leaving no selection.
                        if (tile != null) {
                            tile.toggled = false;
                            tile.setTouchable(Touchable.enabled);
                        }

                        if (prev != null) {
                            prev.toggled = false;
                            prev.setTouchable(Touchable.enabled);
                        }
                    }
                } else {
                    if (tile != null) {
                        tile.toggled = false;
                        tile.setTouchable(Touchable.enabled);
                    }

                    if (prev != null) {
                        prev.toggled = false;
                        prev.setTouchable(Touchable.enabled);
                    }
                }
            }

        }
    }

    /**
     * Takes the tile out of the tiles list and its slot at once, so board logic treats the cell as
     * empty while the actor is still shown. After delaySeconds the actor is removed. When
     * applyShift is set, the delayed task also adds 10 to scoreBonus, refreshes the labels and
     * calls applyShift with a and b. With no delay the tile is reset and removed at once, and
     * applyShift runs only if tiles remain, so that path never reaches the win handling.
     */
    public void removeTile(final OrbitButton tile, float delaySeconds, final boolean applyShift, final Size a, final Size b) {
        if (tile != null) {
            if (this.tiles != null && this.tiles.contains(tile, true)) {
                this.tiles.removeValue(tile, true);
            }

            // Both the grid cell at the owner's position and the owner object are cleared, and
            // then the tile drops its owner link.
            if (tile.owner != null && tile.owner.position != null) {
                this.slots[tile.owner.position.row][tile.owner.position.column].empty = true;
                this.slots[tile.owner.position.row][tile.owner.position.column].button = null;
            }

            if (tile.owner != null) {
                tile.owner.button = null;
                tile.owner.empty = true;
                tile.owner = null;
            }

            if (delaySeconds > 0.0F) {
                // The delayed task reaches the tile through OrbitButtonTask and captures a and b
                // for the shift.
                tile.addAction(Actions.delay(delaySeconds, applyShift ? Actions.run(new OrbitButtonTask(tile) {
                    @Override
                    public void run() {
                        if (this.getTile() != null) {
                            this.getTile().remove();
                        }

                        Board.this.scoreBonus += 10;
                        if (Board.this.screen != null) {
                            Board.this.screen.updateLabels(Board.this.getScore(), Board.this.getLevel());
                        }

                        Board.this.applyShift(a, b);
                    }
                }) : Actions.removeActor()));
            } else {
                tile.reset();
                tile.remove();
                if (applyShift && this.tiles != null && this.tiles.size > 0) {
                    this.applyShift(a, b);
                }
            }

        }
    }

    /**
     * Frees the tile's old slot, claims the target slot and slides the actor there over 0.2
     * seconds. A target at or beyond the last row or column is ignored, and the tile must have an
     * owner. moveTo places the actor's lower-left corner, so half the tile size is subtracted from
     * the cell center.
     */
    public void moveTileTo(OrbitButton tile, Size to) {
        if (tile != null) {
            if (to != null && to.column < this.cols && to.row < this.rows) {
                this.slots[tile.owner.position.row][tile.owner.position.column].empty = true;
                this.slots[tile.owner.position.row][tile.owner.position.column].button = null;
                tile.owner = this.slots[to.row][to.column];
                this.slots[to.row][to.column].button = tile;
                this.slots[to.row][to.column].empty = false;
                tile.addAction(Actions.moveTo(this.cellWidth * to.column + this.cellWidth / 2.0F - tile.getWidth() / 2.0F, this.screen.boardGroup.getHeight() - (this.cellHeight * to.row + this.cellHeight / 2.0F) - tile.getHeight() / 2.0F, 0.2F));
            }
        }
    }

    /**
     * Row 0 is at the top, so a row center's y is measured down from boardGroup's height. Example:
     * with height 600 and cellHeight 60, row 0 gives 570 and row 2 gives 450.
     */
    public float rowCenter(int row) {
        return this.screen.boardGroup.getHeight() - (this.cellHeight * row + this.cellHeight / 2.0F);
    }

    /**
     * Sends two sparkle images along the path and returns the travel time plus 0.1 second. The
     * points are the edge of ia's cell facing the path, the centers of p.first and p.second where
     * they are bends, and the edge of ib's cell facing the path, so two to four points in all. One
     * sparkle waits at the start and then pops. The other travels each segment at a shared speed
     * and pops at the end.
     */
    public float animateTrail(Pair p, Size ia, Size ib) {
        float totalTime = 0.0F;
        float pointSpeed = 500.0F;
        Array<Point> points = new Array();
        Point loc;
        // When ia is its own bend point, the path leaves ia straight toward p.second, so the trail
        // starts at the edge of ia facing p.second.
        if (ia.row == p.first.row && ia.column == p.first.column) {
            loc = this.connectionPoint(p);
        } else {
            points.add(this.connectionPoint(new Pair(ia, p.first)));
            loc = new Point(this.columnCenter(p.first.column), this.rowCenter(p.first.row));
        }

        points.add(loc);
        // The same choice is made at the far end: either the edge of ib facing p.first, or
        // p.second's center followed by the edge of ib facing it.
        if (p.second.row == ib.row && p.second.column == ib.column) {
            loc = this.connectionPoint(new Pair(p.second, p.first));
        } else {
            points.add(new Point(this.columnCenter(p.second.column), this.rowCenter(p.second.row)));
            loc = this.connectionPoint(new Pair(ib, p.second));
        }

        points.add(loc);
        int outIndex;
        if (points.size > 0) {
            Array<Float> deltas = new Array<>();
            float totalDistance = 0.0F;
            outIndex = 0;
            int end = 0;

            // Segment lengths go into deltas, one for each consecutive pair of points; end always
            // runs one index ahead of outIndex.
            for(int a = points.size; outIndex < a && outIndex < a - 1; ++outIndex) {
                Point p1 = points.get(outIndex);
                ++end;
                Point p2 = points.get(end);
                float delta = Geometry.distance(p1.x, p1.y, p2.x, p2.y);
                totalDistance += delta;
                deltas.add(delta);
            }

            // the trail moves at 500 units per second but never takes longer than 0.4 seconds
            float duration = totalDistance / pointSpeed;
            if (duration > 0.4F) {
                // Example: a total of 300 would take 0.6 seconds at 500, so the speed rises to 750
                // and the trail takes 0.4. A total of 100 keeps the speed and takes 0.2.
                pointSpeed = totalDistance / 0.4F;
                duration = 0.4F;
            }

            Image fx = new Image(this.screen.game.assets.getGamePartsAtlas().findRegion("sao"));
            Image fx2 = new Image(this.screen.game.assets.getGamePartsAtlas().findRegion("sao"));
            fx.setOrigin(fx.getWidth() / 2.0F, fx.getHeight() / 2.0F);
            fx2.setOrigin(fx2.getWidth() / 2.0F, fx2.getHeight() / 2.0F);
            Point first = points.get(0);
            // After the first point is removed, points[i] is the end of segment i and deltas[i] is
            // its length, which the move loop pairs up.
            points.removeIndex(0);
            fx.setPosition(first.x - fx.getWidth() / 2.0F, first.y - fx.getHeight() / 2.0F);
            fx2.setPosition(first.x - fx2.getWidth() / 2.0F, first.y - fx2.getHeight() / 2.0F);
            // The fixed sparkle pops when the moving one reaches the end, after the full travel
            // time.
            fx.addAction(Actions.sequence(Actions.delay(totalDistance / pointSpeed), Actions.scaleTo(2.0F, 2.0F, 0.1F), Actions.removeActor()));
            if (points.size > 0) {
                // SequenceAction extends ParallelAction in libGDX, so the moves run one after
                // another despite the declared type.
                ParallelAction action = new SequenceAction();

                for(outIndex = 0; outIndex < points.size; ++outIndex) {
                    try {
                        Point move = points.get(outIndex);
                        float moveDelta = deltas.get(outIndex);
                        action.addAction(Actions.moveTo(move.x - fx2.getWidth() / 2.0F, move.y - fx2.getHeight() / 2.0F, moveDelta / pointSpeed));
                    } catch (Exception ex) {
                    }
                }

                action.addAction(Actions.scaleTo(2.0F, 2.0F, 0.1F));
                action.addAction(Actions.removeActor());
                fx2.addAction(action);
            }

            this.screen.boardGroup.addActor(fx);
            this.screen.boardGroup.addActor(fx2);
            fx.toFront();
            fx2.toFront();
            totalTime = duration;
        }

        // The extra 0.1 equals the length of the final scale-up of each sparkle.
        return totalTime + 0.1F;
    }

    /**
     * Redistributes the current tiles at random over the cells they already occupy, repeating
     * until findPair finds a move, and then charges 20 points. Hint flags are cleared first
     * because the shuffle moves the hinted tiles. Every tile must have an owner slot.
     */
    public void shuffle() {
        int outIndex;
        if (this.pair != null && this.pair.length == 2) {
            if (this.pair[0] != null) {
                this.pair[0].hinted = false;
            }

            if (this.pair[1] != null) {
                this.pair[1].hinted = false;
            }
        }

        this.pair = null;
        if (this.tiles != null && this.tiles.size > 0) {
            Array<Size> locs = new Array<>();

            Size loc;
            // All occupied cells are emptied before any tile is placed, so placeTile never
            // overwrites a cell that another tile still holds.
            for(outIndex = 0; outIndex < this.tiles.size; ++outIndex) {
                loc = this.tiles.get(outIndex).owner.position;
                if (loc != null) {
                    this.slots[loc.row][loc.column].button = null;
                    this.slots[loc.row][loc.column].empty = true;
                }

                locs.add(loc);
            }

            if (this.tiles.size > 0) {

                for(OrbitButton tile : tiles) {
                    // Running actions are cleared so that a pending slide from moveTileTo cannot
                    // carry the tile away from the cell that placeTile sets at once.
                    tile.clearActions();
                    // Each tile takes a random remaining position, which is then removed, so each
                    // cell is used exactly once.
                    int locIndex = (new Random()).nextInt(locs.size);
                    loc = locs.get(locIndex);
                    locs.removeIndex(locIndex);
                    this.placeTile(tile, loc);
                }
            }



            // The recursion has no limit and ends as soon as a layout with a joinable pair turns
            // up. Only the call that succeeds applies the charge, so one shuffle costs 20 once.
            if (this.findPair(this.tiles) == null) {
                this.shuffle();
            } else {
                // The charge is reduced so the score does not go below zero.
                if (this.getScore() - 20 >= 0) {
                    // Example: settings.score 100 with bonus 5 gives 105, so the bonus becomes -15
                    // and the score 85. settings.score 0 with bonus 12 gives 12, below 20, so the
                    // bonus is set to 0.
                    this.scoreBonus -= 20;
                } else if (this.screen.game.settings.score != 0) {
                    this.scoreBonus -= this.getScore();
                } else {
                    this.scoreBonus = 0;
                }

                this.screen.game.soundPlayer.playChop();
            }

        }
    }

    /**
     * Row counterpart of shiftColumn: packs the tiles in columns start to end of the row against
     * the start end, keeping their order.
     */
    public void shiftRow(int row, int start, int end) {
        int emptyN;
        if (start < end) {
            for(emptyN = 0; start <= end; ++start) {
                if (this.slots[row][start].empty) {
                    ++emptyN;
                } else if (emptyN > 0) {
                    this.moveTileTo(this.slots[row][start].button, new Size(row, start - emptyN));
                }
            }
        } else {
            for(emptyN = 0; start >= end; --start) {
                if (this.slots[row][start].empty) {
                    ++emptyN;
                } else if (emptyN > 0) {
                    this.moveTileTo(this.slots[row][start].button, new Size(row, start + emptyN));
                }
            }
        }

    }

    /**
     * Puts a tile into a cell and centers its actor there at once, with no animation. The cell's
     * previous button is overwritten rather than freed, and the tile's old slot is left as it was,
     * so callers empty both first.
     */
    public void placeTile(OrbitButton r, Size loc) {
        this.slots[loc.row][loc.column].button = r;
        this.slots[loc.row][loc.column].empty = false;
        r.owner = this.slots[loc.row][loc.column];
        r.setCenter(this.cellWidth * loc.column + this.cellWidth / 2.0F, this.screen.boardGroup.getHeight() - (this.cellHeight * loc.row + this.cellHeight / 2.0F));
    }

    /**
     * Marks the first joinable pair from findPair as hinted and charges 10 points, clamped as in
     * shuffle so the score stays at or above zero. When no pair exists, only a log message is
     * written and nothing is charged.
     */
    public void showHint() {
        if (this.pair != null && this.pair.length == 2) {
            if (this.pair[0] != null) {
                this.pair[0].hinted = false;
            }

            if (this.pair[1] != null) {
                this.pair[1].hinted = false;
            }
        }

        this.pair = this.findPair(this.tiles);
        if (pair == null) {
            Gdx.app.log("Tìm đường", "Không có đường đi------------");
        } else if (pair.length == 2 && pair[0] != null && pair[1] != null) {
            if (pair[0].getDotRegion() == null) {
                pair[0].setDotRegion(this.screen.game.assets.getGamePartsAtlas().findRegion("sao"));
            }

            if (pair[1].getDotRegion() == null) {
                pair[1].setDotRegion(this.screen.game.assets.getGamePartsAtlas().findRegion("sao"));
            }

            pair[0].hinted = true;
            pair[1].hinted = true;
            if (this.getScore() - 10 >= 0) {
                this.scoreBonus -= 10;
            } else if (this.screen.game.settings.score == 0) {
                this.scoreBonus = 0;
            } else {
                this.scoreBonus -= this.getScore();
            }
        }

    }

    /**
     * Sets the time, time per match, number of icon kinds, and gravity for a level. Level 1 also
     * resets the score. Levels above 9 keep the current gravity, which applyShift then randomizes.
     */
    public void applyLevel(int level) {
        // Any level outside 1 to 9, including 0 or a negative value, takes the default values.
        switch (level) {
            case 1:
                this.screen.game.settings.score = 0;
                this.scoreBonus = 0;
                this.levelTime = 140.0F;
                this.timePerMatch = 0.07F;
                this.pairCount = 14;
                this.mode = Board.ShiftMode.gNormal;
                break;
            case 2:
                this.levelTime = 130.0F;
                this.timePerMatch = 0.14F;
                this.pairCount = 16;
                this.mode = Board.ShiftMode.gLeft;
                break;
            case 3:
                this.levelTime = 120.0F;
                this.timePerMatch = 0.18F;
                this.pairCount = 18;
                this.mode = Board.ShiftMode.gRight;
                break;
            case 4:
                this.levelTime = 110.0F;
                this.timePerMatch = 0.22F;
                this.pairCount = 20;
                this.mode = Board.ShiftMode.gBottom;
                break;
            case 5:
                this.levelTime = 100.0F;
                this.timePerMatch = 0.3F;
                this.pairCount = 22;
                this.mode = Board.ShiftMode.gTop;
                break;
            case 6:
                this.levelTime = 95.0F;
                this.timePerMatch = 0.38F;
                this.pairCount = 24;
                this.mode = Board.ShiftMode.gCenterLeftRight;
                break;
            case 7:
                this.levelTime = 90.0F;
                this.timePerMatch = 0.45F;
                this.pairCount = 26;
                this.mode = Board.ShiftMode.gCenterTopBottom;
                break;
            case 8:
                this.levelTime = 85.0F;
                this.timePerMatch = 0.68F;
                this.pairCount = 28;
                this.mode = Board.ShiftMode.gLeftRight;
                break;
            case 9:
                this.levelTime = 80.0F;
                this.timePerMatch = 0.8F;
                this.pairCount = 30;
                this.mode = Board.ShiftMode.gTopBottom;
                break;
            default:
                this.levelTime = 75.0F;
                this.timePerMatch = 1.0F;
                this.pairCount = 30;
        }

    }

    /**
     * Packs each half of the affected rows toward the middle: columns 1 to mid against mid, and
     * mid+1 to cols-2 against mid+1, where mid = (cols-1)/2. Example: cols 12 gives mid 5, so
     * columns 1 to 5 pack rightward to 5 and columns 6 to 10 pack leftward to 6. A row shared by
     * both tiles is shifted once.
     */
    public void gravityCenterLeftRight(Size a, Size b) {
        if (a.row == b.row) {
            this.shiftRow(a.row, (this.cols - 1) / 2, 1);
            this.shiftRow(a.row, (this.cols - 1) / 2 + 1, this.cols - 2);
        } else {
            this.shiftRow(a.row, (this.cols - 1) / 2, 1);
            this.shiftRow(a.row, (this.cols - 1) / 2 + 1, this.cols - 2);
            this.shiftRow(b.row, (this.cols - 1) / 2, 1);
            this.shiftRow(b.row, (this.cols - 1) / 2 + 1, this.cols - 2);
        }

    }

    /**
     * Column version of gravityCenterTopBottom's row counterpart: the upper half of each affected
     * column packs down toward row (rows-1)/2, and the lower half packs up toward the row below
     * it.
     */
    public void gravityCenterTopBottom(Size a, Size b) {
        if (a.column == b.column) {
            this.shiftColumn(a.column, (this.rows - 1) / 2, 1);
            this.shiftColumn(a.column, (this.rows - 1) / 2 + 1, this.rows - 2);
        } else {
            this.shiftColumn(a.column, (this.rows - 1) / 2, 1);
            this.shiftColumn(a.column, (this.rows - 1) / 2 + 1, this.rows - 2);
            this.shiftColumn(b.column, (this.rows - 1) / 2, 1);
            this.shiftColumn(b.column, (this.rows - 1) / 2 + 1, this.rows - 2);
        }

    }

    /**
     * Removes the first tile at once and recurses until the list is empty, with no animation,
     * shift or bonus. The recursion is as deep as the tile count.
     */
    public void removeAllTiles() {
        if (this.tiles != null && this.tiles.size > 0) {
            this.removeTile(this.tiles.get(0), 0.0F, false, null, null);
            this.removeAllTiles();
            ++this.clearedCount;
        }
    }

    /**
     * Packs the rows of both removed tiles against column 1; a row shared by both is shifted once.
     */
    public void gravityLeft(Size a, Size b) {
        if (a.row != b.row) {
            this.shiftRow(a.row, 1, this.cols - 2);
        }

        this.shiftRow(b.row, 1, this.cols - 2);
    }

    /**
     * The current level is the stored bestLevel, which applyShift raises on each win.
     */
    public int getLevel() {
        return this.screen.game.settings.bestLevel;
    }

    /**
     * Packs each half of the affected rows outward: columns 1 to mid against column 1, and mid+1
     * to cols-2 against column cols-2, where mid = (cols-1)/2.
     */
    public void gravityLeftRight(Size a, Size b) {
        if (a.row == b.row) {
            this.shiftRow(a.row, 1, (this.cols - 1) / 2);
            this.shiftRow(a.row, this.cols - 2, (this.cols - 1) / 2 + 1);
        } else {
            this.shiftRow(a.row, 1, (this.cols - 1) / 2);
            this.shiftRow(a.row, this.cols - 2, (this.cols - 1) / 2 + 1);
            this.shiftRow(b.row, 1, (this.cols - 1) / 2);
            this.shiftRow(b.row, this.cols - 2, (this.cols - 1) / 2 + 1);
        }

    }

    /**
     * The banked score plus the current bonus.
     */
    public int getScore() {
        return this.screen.game.settings.score + this.scoreBonus;
    }

    /**
     * Packs the affected rows against column cols-2, the rightmost inner column.
     */
    public void gravityRight(Size a, Size b) {
        if (a.row != b.row) {
            this.shiftRow(a.row, this.cols - 2, 1);
        }

        this.shiftRow(b.row, this.cols - 2, 1);
    }

    public float getMaxTime() {
        return this.levelTime;
    }

    /**
     * Packs the affected columns against row 1, the top inner row.
     */
    public void gravityTop(Size a, Size b) {
        if (a.column != b.column) {
            this.shiftColumn(a.column, 1, this.rows - 2);
        }

        this.shiftColumn(b.column, 1, this.rows - 2);
    }

    /**
     * Packs the upper half of each affected column up to row 1 and the lower half down to row
     * rows-2.
     */
    public void gravityTopBottom(Size a, Size b) {
        if (a.column == b.column) {
            this.shiftColumn(a.column, 1, (this.rows - 1) / 2);
            this.shiftColumn(a.column, this.rows - 2, (this.rows - 1) / 2 + 1);
        } else {
            this.shiftColumn(a.column, 1, (this.rows - 1) / 2);
            this.shiftColumn(a.column, this.rows - 2, (this.rows - 1) / 2 + 1);
            this.shiftColumn(b.column, 1, (this.rows - 1) / 2);
            this.shiftColumn(b.column, this.rows - 2, (this.rows - 1) / 2 + 1);
        }

    }

    /**
     * Returns the two bend points of a connecting path of at most three straight segments, or
     * null. Straight paths return the endpoints themselves. Order matters: direct row or column
     * first, then one bend inside the pair's span, then detours outside the span. Both slots must
     * hold a button, because the icon of each is read before anything else.
     */
    public Pair findPath(Size oa, Size ob) {
        // Unequal icons, or the same cell passed twice, end the search at once.
        if (!oa.equals(ob) && this.slots[oa.row][oa.column].button.icon == this.slots[ob.row][ob.column].button.icon) {
            if (oa.row == ob.row && this.isHorizontalClear(oa.column, ob.column, oa.row)) {
                return new Pair(oa, ob);
            } else if (oa.column == ob.column && this.isVerticalClear(oa.row, ob.row, oa.column)) {
                return new Pair(oa, ob);
            } else {
                // One-bend paths and two-bend paths inside the span are tried before detours,
                // first by column and then by row.
                int column = this.findBendColumn(oa, ob);
                if (column != -1) {
                    return new Pair(new Size(oa.row, column), new Size(ob.row, column));
                } else {
                    int row = this.findBendRow(oa, ob);
                    if (row != -1) {
                        return new Pair(new Size(row, oa.column), new Size(row, ob.column));
                    } else {
                        // Detours outside the span are tried to the right, left, below and above,
                        // in that order. Each returns a column or row index that becomes the two
                        // bend points.
                        column = this.findColumnPath(oa, ob, 1);
                        if (column != -1) {
                            return new Pair(new Size(oa.row, column), new Size(ob.row, column));
                        } else {
                            column = this.findColumnPath(oa, ob, -1);
                            if (column != -1) {
                                return new Pair(new Size(oa.row, column), new Size(ob.row, column));
                            } else {
                                row = this.findRowPath(oa, ob, 1);
                                if (row != -1) {
                                    return new Pair(new Size(row, oa.column), new Size(row, ob.column));
                                } else {
                                    row = this.findRowPath(oa, ob, -1);
                                    return row != -1 ? new Pair(new Size(row, oa.column), new Size(row, ob.column)) : null;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Packs the affected columns against row rows-2, the bottom inner row.
     */
    public void gravityBottom(Size a, Size b) {
        if (a.column != b.column) {
            this.shiftColumn(a.column, this.rows - 2, 1);
        }

        this.shiftColumn(b.column, this.rows - 2, 1);
    }

    /**
     * Builds a new board. Each of pairCount icons gets repeat pairs, and the leftover pairs,
     * extraPairs, reuse distinct icons from that set. For example, an inner area of 10 by 8 with
     * pairCount 14 gives 40 pairs: repeat 2 uses 28 of them and extraPairs 12 adds the rest. If
     * extraPairs exceeded pairCount, nextInt would fail on an empty list.
     */
    public void startLevel() {
        // The bonus starts at zero for each level, and applyLevel takes the level from
        // settings.bestLevel.
        this.scoreBonus = 0;
        this.applyLevel(this.screen.game.settings.bestLevel);
        if (this.tiles == null) {
            this.tiles = new Array();
        }

        this.clearedCount = 0;
        // Any tiles from the previous board are removed at once before new ones are made.
        this.removeAllTiles();
        // An inner area with an odd number of cells leaves one cell without a tile, because the
        // pair count is rounded down.
        int repeat = (this.cols - 2) * (this.rows - 2) / 2 / this.pairCount;
        int extraPairs = (this.cols - 2) * (this.rows - 2) / 2 - repeat * this.pairCount;
        Array<Integer> icons = new Array();

        int t;
        // Icons are numbered from 1. Drawing them without replacement below makes every chosen
        // icon distinct, which needs pairCount to be no larger than iconCount.
        for(t = 1; t <= this.iconCount; ++t) {
            icons.add(t);
        }

        Array<Integer> chosenIcons = new Array();

        for(t = 0; t < this.pairCount; ++t) {
            int iconIndex = (new Random()).nextInt(icons.size);
            final int icon = icons.get(iconIndex);
            icons.removeIndex(iconIndex);
            chosenIcons.add(icon);
            // Each pass makes two tiles with the same icon number, which is what findPath
            // compares. Each tile's listener sends its clicks to onTileTapped.
            if (repeat > 0) {
                for(int no = 0; no < repeat; ++no) {

                    final OrbitButton r = new OrbitButton(icon, this.screen.game.assets.getItemsAtlas().findRegion(String.valueOf(icon)), this.screen.game.assets.getGamePartsAtlas().findRegion("item_bg_normal"), this.screen.game.assets.getGamePartsAtlas().findRegion("item_bg_selected"), this.cellWidth, this.cellHeight);
                    r.addListener(new OrbitButtonListener(r) {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            Board.this.onTileTapped(this.tile);
                        }
                    });

                    OrbitButton m = new OrbitButton(icon, this.screen.game.assets.getItemsAtlas().findRegion(String.valueOf(icon)), this.screen.game.assets.getGamePartsAtlas().findRegion("item_bg_normal"), this.screen.game.assets.getGamePartsAtlas().findRegion("item_bg_selected"), this.cellWidth, this.cellHeight);
                    m.addListener(new OrbitButtonListener(m) {
                        @Override
                        public void clicked(InputEvent event, float x, float y) {
                            super.clicked(event, x, y);
                            Board.this.onTileTapped(this.tile);
                        }
                    });
                    this.tiles.add(r);
                    this.tiles.add(m);
                    this.screen.boardGroup.addActor(r);
                    this.screen.boardGroup.addActor(m);
                }
            }
        }

        // Extra pairs take icons from chosenIcons without replacement, so no icon gets more than
        // repeat plus one pairs.
        if (extraPairs > 0) {
            for(t = 0; t < extraPairs; ++t) {
                int iconIndex = (new Random()).nextInt(chosenIcons.size);
                final int icon = chosenIcons.get(iconIndex);
                chosenIcons.removeIndex(iconIndex);
                final OrbitButton r = new OrbitButton(icon, this.screen.game.assets.getItemsAtlas().findRegion(String.valueOf(icon)), this.screen.game.assets.getGamePartsAtlas().findRegion("item_bg_normal"), this.screen.game.assets.getGamePartsAtlas().findRegion("item_bg_selected"), this.cellWidth, this.cellHeight);
                r.addListener(new OrbitButtonListener(r) {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        Board.this.onTileTapped(this.tile);
                    }
                });
                OrbitButton m = new OrbitButton(icon, this.screen.game.assets.getItemsAtlas().findRegion(String.valueOf(icon)), this.screen.game.assets.getGamePartsAtlas().findRegion("item_bg_normal"), this.screen.game.assets.getGamePartsAtlas().findRegion("item_bg_selected"), this.cellWidth, this.cellHeight);
                m.addListener(new OrbitButtonListener(m) {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        Board.this.onTileTapped(this.tile);
                    }
                });
                this.tiles.add(r);
                this.tiles.add(m);
                this.screen.boardGroup.addActor(r);
                this.screen.boardGroup.addActor(m);
            }
        }

        // placeTiles lays the pairs side by side in list order, and shuffle scatters them and
        // repeats until a move exists. That shuffle also applies its 20-point charge to
        // scoreBonus, clamped at zero.
        this.placeTiles();
        this.shuffle();
    }

    /**
     * Gravity modes: gNormal means no shift, and applyShift maps each other value to the gravity
     * method of the same name.
     */
    public enum ShiftMode {
        gNormal,
        gLeft,
        gRight,
        gTop,
        gBottom,
        gCenterLeftRight,
        gCenterTopBottom,
        gLeftRight,
        gTopBottom
    }
}
