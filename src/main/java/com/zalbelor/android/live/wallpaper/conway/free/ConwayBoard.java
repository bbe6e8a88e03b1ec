package com.zalbelor.android.live.wallpaper.conway.free;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.Random;

public class ConwayBoard {
    /*************************/
    // you can set stuff like how many frames before moving to the next state, size, shape, coloring and more
    /*************************/
    @SuppressWarnings("unused")
	private static final boolean WRAP_GRID = false;
    
    // rate of cell update
    final static int SS_REALLY_FAST = 10;
    final static int SS_FAST = 20;
    final static int SS_MEDIUM = 40;
    final static int SS_SLOW = 60;
    final static int SS_MEDIUM_RARE = 30;
    final static int SS_MEDIUM_WELL = 50;
    final static int SS_56K_MODEM = 120;
    
    // shape of the individual cells
    // main kind of old, but may work for changing up later, or for options
    final static int CS_RECT = 0;
    final static int CS_CIRCLE = 1;
    final static int CS_OVAL = 2;
    
    // radius multipliers for clear gradiant cells
    final static float RS_NORMAL = 1.0f;
    final static float RS_BIG = 1.5f;
    final static float RS_SMALL = 0.8f;
    final static float RS_TINY = 0.5f;
    
    // background types
    final static int BG_OFF = 0;
    final static int BG_NORMAL = 1;
    final static int BG_GROOVY = 2;
        
    /**
     * nextInt returns 0 to 4 here, and only 0 gives a live cell, so about one in five start alive.
     * This must stay above 0 or nextInt throws.
     */
    int likelyhoodOfLiveCell = 5; // chance that the first generation cell is alive, 1/(this value)

	/**
	 * Lists exact live-neighbour counts: survive on 2 or 3, born on 3.
	 */
	int[] liveRulesDefault = {
		2,
		3
	};
	
	int[] birthRulesDefault = {
		3
	};
    
    int backgroundType = BG_GROOVY;
    
    @SuppressWarnings("unused")
	private static final Cell OUT_OF_BOUNDS_CELL = new Cell(CellStatus.DEAD);
    
    // drawing options for ConwayBoard
    int cellShapeOld = CS_CIRCLE;
    int cellShapeNew = CS_CIRCLE;
    boolean filledSpheres = false;
    boolean gradientCells = true;
    boolean drawGridOutline = false;
    /**
     * These scale cellWidth, not half of it. For a 12 px cell, RS_SMALL gives a 9.6 px radius and
     * RS_BIG gives 18 px, so circles spill past their cell.
     */
    float radiusScalerNew = RS_SMALL;
    float radiusScalerOld = RS_BIG;
    boolean enableDrawingOfTouchPoint = false;
    
    boolean firstPass = true;
    boolean boardHasChanged = false;
    boolean clearWhenStable = true;
    boolean randomReset = true;
    int sameCount = 0;
    int sameLimit = 5;
    
    
    // dimensions
    int columns = 50;
    int rows = 100;
    float cellWidth = 10;
    float cellHeight = 10;
    float screenWidth = 600;
    float screenHeight = 800;
    
    // simulation speed control
    int frames = 0;
    int framesPerSecond = SS_SLOW;
    int framesPerUpdate = SS_FAST;
    
    RadialGradient grad;
    RadialGradient gradOld;
    RadialGradient gradLive;
    RadialGradient gradLiveOld;
    
    // colors
    int deadColorNew = 0xffaaaaaa;
    int deadColorOld = 0xff000000;
    Paint pfDeadOld;
    Paint pfDead;

    int aliveColorNew = 0xff0000aa;
    int aliveColorOld = 0xff000000;
    Paint pfAliveOld;
    Paint pfAlive;
    
    /**
     * These are copied once, when the object is built, and changeColors never updates them.
     */
    int deadToLiveColor = deadColorNew;
    int liveToDeadColor = aliveColorNew;
    Paint pfDeadToLive;
    Paint pfLiveToDead;
    
    Paint pfBackground;
    Paint pfBackgroundOld;
    Paint pfTrans;
    
    Paint pfDefault;
    Paint psDefault;
	
    // Board and such
    Random random = new Random();
    Cell[][] cells;
    /**
     * This starts as the same array object as the default, not a copy.
     */
    int[] liveRules = liveRulesDefault;
    int[] birthRules = birthRulesDefault;
        
    // meat and potatoes for making the board
    ConwayBoard(int c, int r, float sw, float sh) {
        setupPaints();
    	setupCells(c,r);
    	// This must follow setupCells, because cell size divides by columns and rows.
    	setDimensions(sw, sh);
    }
    
    // an important bit to set up your colors with
    void setupPaints() {
    	pfDefault = new Paint();
    	pfDefault.setStyle(Paint.Style.FILL);
    	pfDefault.setColor(Color.BLACK);
    	
    	psDefault = new Paint();
    	psDefault.setStyle(Paint.Style.STROKE);
    	psDefault.setColor(Color.WHITE);    	
    	
    	pfDead = new Paint();
    	pfDead.setStyle(Paint.Style.FILL);
    	pfDead.setColor(deadColorNew);
    	
    	pfDeadOld = new Paint();
    	pfDeadOld.setStyle(Paint.Style.FILL);
    	pfDeadOld.setColor(deadColorOld);
    	
    	pfAlive = new Paint();
    	pfAlive.setStyle(Paint.Style.FILL);
    	pfAlive.setColor(aliveColorNew);
    	
    	pfAliveOld = new Paint();
    	pfAliveOld.setStyle(Paint.Style.FILL);
    	pfAliveOld.setColor(aliveColorOld);
    	
    	pfDeadToLive = new Paint();
    	pfDeadToLive.setStyle(Paint.Style.FILL);
    	pfDeadToLive.setColor(deadToLiveColor);
    	
    	pfLiveToDead = new Paint();
    	pfLiveToDead.setStyle(Paint.Style.FILL);
    	pfLiveToDead.setColor(liveToDeadColor);

    	pfBackground = new Paint();
    	pfBackgroundOld = new Paint();
    	
    	pfTrans = new Paint();
    	pfTrans.setAlpha((filledSpheres==true) ? 255:0);
    }
    
    // makes a board of cells, basically a 2d array
    void setupCells(int c, int r) {
    	columns = c;
		rows 	= r;
		cells = makeCellBlock(columns, rows, false);
    }
    
    /**
     * Indexed [col][row]. With withLife false, every cell starts dead.
     */
    Cell[][] makeCellBlock(int cols, int rows, boolean withLife) {
        Cell[][] cells = new Cell[cols][rows];
    
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {	
            	cells[col][row] = new Cell( (withLife) ? random.nextInt(likelyhoodOfLiveCell) : -1 );
            }
        }
        return cells;
    }
    
    // set the screen size and work out the size of each cell from it
    void setDimensions(float w, float h) {
    	screenWidth = w;
    	screenHeight = h;
    	
        // Example: 600 / 50 = 12 px per column. Zero columns gives an infinite width.
        cellWidth = screenWidth / columns;
        cellHeight = screenHeight / rows;
    }
    
    // draw all of the cells, only updating the board once enough frames have passed
	void draw(Canvas canvas, Paint paint) {
		frames++;
		// With framesPerUpdate 20, the board advances on every 21st call.
		if (frames > framesPerUpdate) {
			// Cleared first, because updateBoard can only set it, never clear it.
			boardHasChanged = false;
			updateBoard();
			
			// The count resets only when a generation changes. A board that stays unchanged is
			// rebuilt on every update once the limit is reached.
			if (clearWhenStable == true && boardHasChanged == false) {
				sameCount++;
				if (sameCount >= sameLimit) {
					cells = makeCellBlock(columns, rows, randomReset);
				}
			}else{
				sameCount = 0;
			}
			
			// New colours are picked after the update, so the new generation fades in with them.
			changeColors();
			frames = 0;
		}
		// a representation of the current frame, u_u
		float currentFrame = (float)frames/framesPerUpdate;
		updateColors(currentFrame);
		
		// The old background is drawn opaque and the new one over it at rising alpha, giving a
		// crossfade.
		canvas.drawRect(0, 0, screenWidth, screenHeight, pfBackgroundOld);
		canvas.drawRect(0, 0, screenWidth, screenHeight, pfBackground);
		
		// draw all of the old cells (underneath the new ones)
		for (int row = 0; row<rows; row++){
			for (int col = 0; col<columns; col++){
				drawCellOld(canvas, paint, col, row);
			}
		}
		
		// draw the actual cells
		for (int row = 0; row<rows; row++){
			for (int col = 0; col<columns; col++){
				drawCellNew(canvas, paint, col, row);
			}
		}
		
		// draw the surrounding grid
		if (drawGridOutline==true) {
			for (int row = 0; row<rows; row++){
				for (int col = 0; col<columns; col++){
					drawGrid(canvas, paint, col, row);
				}
			}
		}
	}
	
	void changeColors() {
		aliveColorOld = aliveColorNew;
		// ORing in 0xff000000 keeps the random colour fully opaque.
		aliveColorNew = random.nextInt() | 0xff000000;
		pfAliveOld.setColor(aliveColorOld);
		pfAlive.setColor(aliveColorNew);
		
		deadColorOld = deadColorNew;
		deadColorNew = random.nextInt() | 0xff000000;
		pfDeadOld.setColor(deadColorOld);
		pfDead.setColor(deadColorNew);
		
		// On the first pass gradOld is the same as grad, so there is nothing to fade from.
		if (firstPass == false) {
			gradOld = grad;
			grad = new RadialGradient(screenWidth/2, screenHeight/2, screenHeight, pfDeadOld.getColor(), pfDead.getColor(), Shader.TileMode.CLAMP);

			gradLiveOld = gradLive;
			gradLive = new RadialGradient(cellWidth/2, cellHeight/2, cellHeight, pfTrans.getColor(), pfAlive.getColor(), Shader.TileMode.CLAMP);
		}else{
			grad = new RadialGradient(screenWidth/2, screenHeight/2, screenHeight, pfDeadOld.getColor(), pfDead.getColor(), Shader.TileMode.CLAMP);
			gradOld = grad;
			
			firstPass = false;
		}
		
		switch (backgroundType) {
			case BG_NORMAL:
				pfBackground.setShader(null);
				pfBackgroundOld.setShader(null);
				pfBackground.setColor(pfDead.getColor());
				pfBackgroundOld.setColor(pfDeadOld.getColor());
			break;
			case BG_GROOVY:
				pfBackground.setShader(grad);
				pfBackgroundOld.setShader(gradOld);
				pfBackground.setColor(pfDead.getColor());
				pfBackgroundOld.setColor(pfDeadOld.getColor());
			break;
			// Colour 0 is fully transparent.
			default:	// none or error, so be safe and set to zero
				pfBackground.setShader(null);
				pfBackgroundOld.setShader(null);
				pfBackground.setColor(0);
				pfBackgroundOld.setColor(0);
			break;
		}
		// pfTrans alpha sets the outer colour of each cell gradient: transparent when not filled,
		// opaque when filled.
		pfTrans.setAlpha((filledSpheres==true) ? 255:0);
	}
	
	// set alphas based on the amount of frames between updates
	void updateColors(float currentFrame) {
		// currentFrame never goes above 1, so alpha stays within 0 to 255.
		int alpha = (int)(255*(currentFrame));
		pfAlive.setAlpha(alpha);
    	pfDead.setAlpha(alpha);

    	// Old live cells fade out as the new ones fade in. The old dead and old background paints
    	// keep their full alpha as the base layer.
    	pfAliveOld.setAlpha(255-alpha);

    	pfBackground.setAlpha(alpha);
	}
    
    // draw the new cells on top
    void drawCellNew(Canvas canvas, Paint paint, int col, int row) {
        float left = col * cellWidth;
        float top = row * cellHeight;
        float right = left + cellWidth;
        float bottom = top + cellHeight;
        RectF rec = new RectF(left,top, right, bottom);
        
        Paint pf;
        
        // Dead cells draw nothing, so the background shows through.
        switch (cells[col][row].status) {
        	case DEAD:
        		pf = pfDead;
        		return;
        	case ALIVE:
        		pf = pfAlive;
        		break;
        	default:
        		pf = pfDefault;
        		break;
        }
        
        if (gradientCells == true) {
        	// A new gradient per cell, because its centre is the cell centre. Only ALIVE cells
        	// reach here, so pf is pfAlive.
        	gradLive = new RadialGradient(cellWidth/2+left, cellHeight/2+top, cellWidth*radiusScalerNew, pfAlive.getColor(), pfTrans.getColor(), Shader.TileMode.CLAMP);
        	gradLiveOld = gradLive;
        	pfAlive.setShader(gradLive);
        }else{
        	pfAlive.setShader(null);
        }
        
        switch (cellShapeNew) {
        	// perfect circle
        	case CS_CIRCLE:
        		canvas.drawCircle(cellWidth/2 + left, cellHeight/2 + top, cellWidth*radiusScalerNew, pf);	// radius to keep stuff inside
        		break;
        	// non-proportional oval
        	case CS_OVAL:
        		canvas.drawOval(rec, pf);
        		break;
        	// boxy like the rest of the tech revolution we enjoy
        	case CS_RECT:
        	// Unknown shape values fall back to a rectangle.
        	default:
        		canvas.drawRect(rec, pf);
        		break;
        }
    }
    
    void drawCellOld(Canvas canvas, Paint paint, int col, int row) {
        float left = col * cellWidth;
        float top = row * cellHeight;
        float right = left + cellWidth;
        float bottom = top + cellHeight;
        RectF rec = new RectF(left,top, right, bottom);
        
        Paint pf;
        
        switch (cells[col][row].oldStatus) {
        	case DEAD:
        		pf = pfDeadOld;
        		return;
        	case ALIVE:
        		pf = pfAliveOld;
        		break;
        	default:
        		pf = pfDefault;
        		break;
        }

        if (gradientCells == true) {
        	// Same as drawCellNew, but with the old paint and the old radius scale.
        	gradLive = new RadialGradient(cellWidth/2+left, cellHeight/2+top, cellWidth*radiusScalerOld, pfAliveOld.getColor(), pfTrans.getColor(), Shader.TileMode.CLAMP);
        	gradLiveOld = gradLive;
        	pfAliveOld.setShader(gradLive);
        }else{
        	pfAliveOld.setShader(null);
        }
        
        switch (cellShapeOld) {
        	// perfect circle
        	case CS_CIRCLE:
        		canvas.drawCircle(cellWidth/2 + left, cellHeight/2 + top, cellWidth*radiusScalerOld, pf);	// radius to keep stuff inside
        		break;
        	// non-proportional oval
        	case CS_OVAL:
        		canvas.drawOval(rec, pf);
        		break;
        	// boxy like the rest of the tech revolution we enjoy
        	case CS_RECT:
        	default:
        		canvas.drawRect(rec, pf);
        		break;
        }
    }
    
    // draws the outline of the grid, slightly smaller than the gird size
    void drawGrid(Canvas canvas, Paint paint, int col, int row) {
        float left = col * cellWidth;
        float top = row * cellHeight;
        float right = left + cellWidth;
        float bottom = top + cellHeight;
        
        // Drawn 1 px short on the right and bottom so neighbouring outlines don't overlap.
        canvas.drawRect(left, top, right-1, bottom-1, psDefault);
    }
    
    // draws the old state of a cell as a circle and its current state as a box
    void drawCell(Canvas canvas, Paint paint, int col, int row) {
        float left = col * cellWidth;
        float top = row * cellHeight;
        float right = left + cellWidth;
        float bottom = top + cellHeight;
        
        Paint pf;

        // this obnoxious switch is what makes us draw the correct circles and rects
        switch (cells[col][row].oldStatus) {
        	case DEAD:
        		pf = pfDeadOld;
        		break;
        	case ALIVE:
        		pf = pfAliveOld;
        		break;
        	default:
        		pf = pfDefault;
        		break;
        }
        // The smaller half-side keeps the circle inside a non-square cell.
        canvas.drawCircle(cellWidth/2 + left, cellHeight/2 + top, Math.min(cellWidth/2, cellHeight/2), pf);
        
        switch (cells[col][row].status) {
        	case DEAD:
        		pf = pfDead;
        		break;
        	case ALIVE:
        		pf = pfAlive;
        		break;
        	default:
        		pf = pfDefault;
        		break;
        }
        canvas.drawRect(left, top, right, bottom, pf);
    }
	
    // calculate new status of each cell based on the old values
    void updateBoard() {
    	// Results go into a fresh block so every cell is judged on the previous generation only.
    	// Writing in place would let early changes affect later neighbours.
    	Cell[][] boardUpdate = makeCellBlock(columns, rows, false);
    	
    	for (int row=0; row<rows; row++) {
    		for (int col=0; col<columns; col++) {
    			// oldStatus keeps the previous state for the fading old layer.
    			boardUpdate[col][row].oldStatus = cells[col][row].status;
    			boardUpdate[col][row].status = updateCell( col, row);
    			if (boardHasChanged == false && boardUpdate[col][row].oldStatus != boardUpdate[col][row].status) {
    				boardHasChanged = true;
    			}
    		}
    	}
    	cells = boardUpdate;
    }
    
	// apply the live and birth rules to a cell based on its number of live neighbors
	CellStatus updateCell(int col, int row) {
		CellStatus thisCellsStatus = cells[col][row].status;
		// Counts from cells, the previous generation, not the block being built.
		int liveNeighbors = numNeighborsWithStatus(cells, CellStatus.ALIVE, col, row);
		
		if (thisCellsStatus == CellStatus.ALIVE) {
			// Duplicate counts do no harm. An empty rule list means nothing survives or is born.
			for (int i=0; i<liveRules.length; i++) {
				if (liveNeighbors == liveRules[i]) {
					return CellStatus.ALIVE;
				}
			}
		}else{
			for (int i=0; i<birthRules.length; i++) {
				if (liveNeighbors == birthRules[i]) {
					return CellStatus.ALIVE;
				}
			}
		}
		return CellStatus.DEAD;
	}
	
	// set new arr of newliverules
	void setNewLiveRules(String[] num) {
		// Null keeps the current rules. Any entry that fails to parse reverts to the defaults, and
		// an empty array gives an empty rule list.
		if (num == null)  return;
		try {
			int[] liveRule = new int[num.length];
			for (int i=0; i<num.length; i++){
				liveRule[i] = Integer.parseInt(num[i]);
			}
			liveRules = liveRule;
		}catch (NumberFormatException e) {
			liveRules = liveRulesDefault;
		}
	}
	
	void setNewBirthRules(String[] num) {
		if (num == null)  return;
		try {
			int[] bRule = new int[num.length];
			for (int i=0; i<num.length; i++){
				bRule[i] = Integer.parseInt(num[i]);
			}
			birthRules = bRule;
		}catch (NumberFormatException e) {
			birthRules = birthRulesDefault;
		}
	}
	
	// 3x3 block of cells around the selected one
    Cell[][] getNeighborhood(int col, int row) {
        // Indexed [c][r] with offsets 0 to 2. Cells past the edge become the shared dead cell, so
        // the grid does not wrap.
        Cell[][] neighbors = new Cell[3][3];

        for (int r = row-1; r <= row+1; r++) {
            for (int c = col-1; c <= col+1; c++) {
                try {
                    neighbors[c-col+1][r-row+1] = cells[c][r];
                }
                catch (ArrayIndexOutOfBoundsException ex) {
                    neighbors[c-col+1][r-row+1] = OUT_OF_BOUNDS_CELL;
                }
            }
        }
        
        return neighbors;
    }
	
    // get the number ofcells in a 2D grid that match a given status
    int numCellsWithStatus(Cell[][] block, CellStatus status) {
        int count = 0;
        
        for (int col=0; col<block.length; col++) {
            for (int row=0; row<block[col].length; row++) {
                if (block[col][row].status == status)
                	count++;
            }
        }
        
        return count;
    }
    
    // count the neighboring cells that match a given status
    int numNeighborsWithStatus(Cell[][] block, CellStatus status, int col, int row) {
        int count = 0;
        
        for (int r = row-1; r <= row+1; r++) {
            for (int c = col-1; c <= col+1; c++) {
                // Skips the centre cell itself. Neighbours outside the grid count as dead, so
                // edges never wrap.
                if (r != row || c != col) {
                    Cell cell = null;
            		try {
            			cell = block[c][r];
            		}catch (ArrayIndexOutOfBoundsException ex) {
            			cell = OUT_OF_BOUNDS_CELL;
            		}

                    if (cell.status == status)
                        count++;
                }
            }
        }
        
        return count;
    }

    // translate the located pixel to a cell location
    Cell getCellFromPixel(float X, float Y) {
        // Example: X = 130 with 12 px cells gives col 10. Casting truncates toward zero, so X
        // between -12 and 0 still maps to col 0.
        int col = (int)(X/cellWidth);
        int row = (int)(Y/cellHeight);
        Cell cell = null;
                
		try {
			// Points beyond the grid return null.
			cell = cells[col][row];
		} catch (ArrayIndexOutOfBoundsException ex) {
			cell = null;
		}
    	return cell;
    }
    
    // light up a cell
    void lightCell(float X, float Y) {
    	Cell cell = getCellFromPixel(X, Y);
        // Only the current status changes. The new state shows at once and counts at the next
        // update.
        if (cell != null)
        	cell.status = CellStatus.ALIVE;
    }
    
    // set the touched point off
	boolean onTouch(float X, float Y) {
		lightCell(X, Y);
		// Always reports the touch as handled.
		return true;
	}
    

}
