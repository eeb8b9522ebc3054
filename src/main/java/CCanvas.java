/*
 * Runs a turn-based game on an 8x8 board inside a game canvas: it builds a tiled board and border,
 * sixteen Piece sprites per side and a cursor, then starts a thread that redraws about every 30
 * ms. Key presses move the cursor, and FIRE first selects and then moves a piece, through
 * handleSelect in two-player mode or handleFireVsAI, which also plays the computer's black reply.
 * Board state lives in colourArray (0 empty, 1 white, 2 black) and pieceArray (an index into
 * piece1 or piece2, 77 for empty), and these must stay in step with each Piece's pieceRow and
 * pieceCol. The computer search changes these arrays with makeMove and restores them with
 * undoMove. A capture is compulsory whenever one exists, and a side left with neither a capture
 * nor a move ends the game, with the status naming that side as winner.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;

public class CCanvas extends GameCanvas implements Runnable {

	/**
	 * Images passed in by the constructor: tile feeds the board layer, frame the border layer, and
	 * white and black are the frame strips for each side's Piece sprites.
	 */
	private Image tile, frame, white, black;
	private ChickenChess game;
	/**
	 * finished ends the run loop; invalidMove shows the "Invalid Move" text until the run loop's
	 * timer clears it.
	 */
	private boolean finished, invalidMove;
	private TiledLayer board, border;
	private Sprite cursor, select;
	/**
	 * Board cell under the cursor sprite, [row][col]; keyPressed changes it only when the sprite
	 * step is accepted, so both always agree.
	 */
	private int cursorRow, cursorCol;
	/**
	 * turn is 1 for white and 2 for black; selected* is the square of the piece picked by
	 * selectPiece.
	 */
	private int selectedRow, selectedCol, turn;
	/**
	 * Output of the computer search: chosenIndex indexes piece2, chosenTarget indexes the piece1
	 * to capture, and chosenRow/chosenCol is the empty target cell for a quiet move.
	 */
	private int chosenIndex, chosenRow, chosenCol, chosenTarget;
	/**
	 * selectMode is true while waiting for a piece to be picked and chooses the "Select" or "Move"
	 * label; moveMade reports whether moveSelected applied a move.
	 */
	private boolean selectMode, moveMade;
	/**
	 * moveDone stops the run loop from drawing between a move changing the board and
	 * updatePieceSprites moving the sprites.
	 */
	private boolean initialized, moveDone;
	private int screenHeight;
	private Piece[] piece1, piece2;
	private String modeName, status;
	/**
	 * Squares of the first capture found by the latest canCapture call; drawScreen joins them with
	 * a line while threatShown is set.
	 */
	private int attackFromRow, attackFromCol, attackToRow, attackToCol;
	private byte invalidTimer, gcCounter, animTimer;
	private LayerManager layerManager;
	/**
	 * Colour of each square, indexed [row][col]: 0 empty, 1 white, 2 black.
	 */
	public int[][] colourArray = new int[8][8];
	/**
	 * Index of the piece on each square; which array it refers to follows from colourArray, and 77
	 * marks an empty square.
	 */
	public int[][] pieceArray = new int[8][8];
	/**
	 * capturedIndex is set by makeMove on a capture and read by undoMove; bestScore holds the best
	 * score from the latest findBestCapture or findBestTarget.
	 */
	private int capturedIndex, bestScore;
	/**
	 * captured records whether the last makeMove took a piece; promotionPending is set when a pawn
	 * reaches the far row and cleared once the promotion is settled.
	 */
	private boolean captured, promotionPending, threatShown;
	private boolean soundOn, demoEnded;
	/**
	 * clip[0] is a tone sequence played at the end, clip[1] a MIDI sound played after each move.
	 */
	private Player[] clip;
	/**
	 * Counts run-loop passes; once it passes 950 the demo ends.
	 */
	private int demoTimer;

	/**
	 * Only stores the images; layers and sprites are built later in setupGame, on the first
	 * showNotify, when the full-screen height is known.
	 */
	public CCanvas(ChickenChess game, Image tile, Image frame, Image white,
			Image black) {
		// Passing false keeps key events delivered to keyPressed.
		super(false);
		this.game = game;
		this.tile = tile;
		this.frame = frame;
		this.white = white;
		this.black = black;
		finished = false;
		initialized = false;
		gcCounter = 0;
		demoEnded = false;

		modeName = " ";
		status = "White to Play";

		this.demoTimer = 0;
		
	}

	/**
	 * Game loop on its own thread: while the canvas is shown, each pass runs housekeeping, sleeps,
	 * advances the timers and redraws.
	 */
	public void run() {
		Graphics g = this.getGraphics();
		while (!finished) {
			if (isShown()) {

				// do housekeeping
				gcCounter++;
				// gcCounter reaches 20 on every 20th pass, so the collector is requested about
				// once every 20 frames.
				if (gcCounter > 19) {
					gcCounter = 0;
					System.gc();
				}
				try {
					Thread.sleep(30);
				} catch (InterruptedException ie) {

				}

				if (invalidMove) {
					invalidTimer++;
					// The message stays up for 26 passes, about 0.8 s of sleeps, and the capture
					// line is hidden with it.
					if (invalidTimer > 25) {
						invalidTimer = 0;
						invalidMove = false;
						threatShown = false;
					}
				}

				// A game-over result sets demoEnded; this pass still draws once more before the
				// loop stops.
				if (demoEnded==true) {
					finished=true;
					playsound(0);
					cursor.setVisible(false);
					select.setVisible(false);
				}

				// The cursor is hidden while the phone searches, whose trial moves set the same flag.
				if (promotionPending==true && cursor.isVisible()) {
					// Every 11th pass the pawn awaiting promotion shows its next frame, and
					// whichever frame is showing when FIRE is pressed feeds changePiece in
					// handleSelect.
					animTimer++;
					if (animTimer>10) {
						animTimer=0;
						if (turn==1)
							piece1[pieceArray[cursorRow][cursorCol]].nextFrame();
						else
							piece2[pieceArray[cursorRow][cursorCol]].nextFrame();
					}
				}

				// 951 passes at 30 ms of sleep each is at least about 28.5 s before the demo ends.
				demoTimer++;
				if (demoTimer>950) {  // demo end check
					status = "End of Demo!!!";
					playsound(0);
					demoEnded=true;
					finished=true;
					cursor.setVisible(false);
					select.setVisible(false);
				}

				// Skipping the draw while moveDone is set keeps the old sprite positions from
				// being painted against a board that has already changed.
				if (!moveDone) {// draw
					drawScreen(g);
				}
			}
		}// game loop end
	}

	/**
	 * Builds every layer and sprite once, places the pieces, sets up sound and starts the loop
	 * thread; showNotify must set screenHeight before this runs.
	 */
	private void setupGame() {

		layerManager = new LayerManager();
		layerManager.setViewWindow(0, 0, this.getWidth(), screenHeight);
		// 8x8 cells of 28 pixels give a 224-pixel board; the 10x10 border is 280 pixels square.
		board = new TiledLayer(8, 8, tile, 28, 28);
		border = new TiledLayer(10, 10, frame, 28, 28);
		byte[] boardMap = { 1, 2, 1, 2, 1, 2, 1, 2, 2, 1, 2, 1, 2, 1, 2, 1, 1, 2, 1,
				2, 1, 2, 1, 2, 2, 1, 2, 1, 2, 1, 2, 1, 1, 2, 1, 2, 1, 2, 1, 2,
				2, 1, 2, 1, 2, 1, 2, 1, 1, 2, 1, 2, 1, 2, 1, 2, 2, 1, 2, 1, 2,
				1, 2, 1 };


		// Row-major fill: entry r*8+c goes to column c of row r, and setCell takes the column
		// first.
		int ptr = 0;
		for (int r = 0; r < 8; r++)
			for (int c = 0; c < 8; c++) {
				board.setCell(c, r, boardMap[ptr]);
				ptr++;
			}

		ptr = 0;
		// map array for board border
		byte[] borderMap = { 5, 2, 2, 2, 2, 2, 2, 2, 2, 7, 1, 0, 0, 0, 0, 0, 0, 0,
				0, 3, 1, 0, 0, 0, 0, 0, 0, 0, 0, 3, 1, 0, 0, 0, 0, 0, 0, 0, 0,
				3, 1, 0, 0, 0, 0, 0, 0, 0, 0, 3, 1, 0, 0, 0, 0, 0, 0, 0, 0, 3,
				1, 0, 0, 0, 0, 0, 0, 0, 0, 3, 1, 0, 0, 0, 0, 0, 0, 0, 0, 3,
				1, 0, 0, 0, 0, 0, 0, 0, 0, 3, 8,
				4, 4, 4, 4, 4, 4, 4, 4, 6 };
		// The same row-major fill over the 10x10 border, using entry r*10+c.
		for (int r = 0; r < 10; r++)
			for (int c = 0; c < 10; c++) {
				border.setCell(c, r, borderMap[ptr]);
				ptr++;
			}

		// position the border
		border.setPosition((this.getWidth() - border.getWidth()) / 2,
				(screenHeight - border.getHeight()) / 2);
		// The board sits one border cell in from the border's corner, so board cells line up
		// inside the frame.
		board.setPosition(border.getX() + border.getCellWidth(), border.getY()
				+ border.getCellHeight());

		// create sprites
		try {
			cursor = new Sprite(Image.createImage("/cursor.png"));
			select = new Sprite(Image.createImage("/select.png"));
		} catch (java.io.IOException ioe) {
		}
		piece1 = new Piece[16];
		piece2 = new Piece[16];
		// Start frame for each piece index; indices 0..7, the pawns, use frame 0, which makeMove
		// and applyMove test when checking for promotion.
		byte[] frames = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 3, 3, 4, 5 };

		// LayerManager paints earlier-appended layers on top, so cursor and selection show above
		// the pieces, the pieces above the board, and the board above the border.
		layerManager.append(cursor);
		layerManager.append(select);

		for (int i = 0; i < 16; i++) { // setup pieces
			piece1[i] = new Piece(white, board.getCellWidth(), board
					.getCellHeight(), 1, this);
			piece2[i] = new Piece(black, board.getCellWidth(), board
					.getCellHeight(), 2, this);
			piece1[i].setFrame(frames[i]);
			piece2[i].setFrame(frames[i]);

			layerManager.append(piece1[i]);
			layerManager.append(piece2[i]);
		}
		// resetBoard positions sprites relative to the board and moves the cursor, so the layers
		// and sprites must exist first.
		resetBoard();
		layerManager.append(board);
		layerManager.append(border);
		// Any other game mode leaves modeName as the single space set in the constructor.
		switch (game.gameMode) {
		case 0:
			modeName = "2 Player";
			break;
		case 1:
			modeName = "Beginner";
			break;
		case 2:
			modeName = "Advanced";
			break;
		}

		// setup sound when the audio level is 0
		if (game.audioLevel == 0) {
			soundOn = true;
			setupSound();
		} else
			soundOn = false;
		// Started last, because run draws through layerManager and reads cursor and select.
		Thread t = new Thread(this);
		t.start();
	}

	/**
	 * Turns sound on only if the platform lists audio/midi, then prepares both players; any media
	 * or I/O failure turns sound off again.
	 */
	private void setupSound() {
		String[] types = Manager.getSupportedContentTypes(null);
		soundOn = false;
		for (int i = 0; i < types.length; i++)
			if (types[i].equalsIgnoreCase("audio/midi")) {
				soundOn = true;
				break;
			}

		if (!soundOn)
			return;

		try {
			clip = new Player[2];

			// A ToneControl sequence: a version and tempo header, block 0 of note and duration
			// pairs, then a command to play block 0.
			byte data[] = { (byte) ToneControl.VERSION, 1,
					(byte) ToneControl.TEMPO, 30, (byte) ToneControl.BLOCK_START,
					0, (byte) ToneControl.C4, 4, (byte) (ToneControl.C4 + 12), 4,
					(byte) (ToneControl.C4 + 24), 4, (byte) (ToneControl.C4 + 36),
					4, (byte) (ToneControl.C4 + 12), 4,
					(byte) (ToneControl.C4 + 24), 4,
					(byte) (ToneControl.C4 + 36), 4,
					(byte) (ToneControl.C4 + 48), 4,
					(byte) (ToneControl.C4 + 60), 8,
					(byte) ToneControl.BLOCK_END, 0,
					(byte) ToneControl.PLAY_BLOCK, 0 };

			this.clip[0] = Manager.createPlayer("device://tone");
			// The tone player must be realized before getControl can return its ToneControl.
			clip[0].realize();
			((ToneControl) clip[0].getControl("ToneControl"))
					.setSequence(data);
			VolumeControl vol = (VolumeControl) clip[0]
					.getControl("VolumeControl");
			// VolumeControl is optional on a device, hence the null check; 30 is on its 0-100
			// scale.
			if (vol != null) {
				vol.setLevel(30);
			}

			clip[0].prefetch();
			InputStream is = this.getClass()
					.getResourceAsStream("/ping.mid");
			clip[1] = Manager.createPlayer(is, "audio/midi");
			clip[1].realize();
			clip[1].prefetch();
			vol = (VolumeControl) clip[1].getControl("VolumeControl");
			if (vol != null)
				vol.setLevel(30);

		} catch (MediaException me) {
			soundOn = false;
		} catch (IOException ioe) {
			soundOn = false;
		}
	}

	/**
	 * Type 2 plays the system error alert; types 0 and 1 start clip[0] or clip[1] after stopping a
	 * MIDI clip that is still running.
	 */
	private void playsound(int type) {
		if (!soundOn)
			return;

		if (type == 2) {
			AlertType.ERROR.playSound(game.display);
		} else {
			// A state above PREFETCHED means STARTED, so the MIDI clip is stopped before a new
			// sound begins.
			if (clip[1].getState() > Player.PREFETCHED) { // stop midi sound if still playing
				try {
					clip[1].stop();
					clip[1].setMediaTime(-1);
				} catch (MediaException mex) {
				}
			}
			// The requested clip starts only if it is not already running, so repeated calls do
			// not stack.
			if (clip[type].getState() <= Player.PREFETCHED) {
				try {
					clip[type].prefetch();
					clip[type].start();
				} catch (MediaException mex) {
				}
			}
		}
	}

	/**
	 * Puts both sides on their start squares and clears every per-move flag; it needs the piece
	 * sprites and cursor from setupGame.
	 */
	private void resetBoard() {

		invalidMove = false;
		invalidTimer = 0;
		turn = 1;
		moveDone = false;
		threatShown = false;
		promotionPending = false;
		animTimer = 0;

		// Rows 0 and 1 hold white, rows 6 and 7 black, rows 2 to 5 start empty.
		for (int i = 0; i < 8; ++i) {
			colourArray[0][i] = 1;
			colourArray[1][i] = 1;
			colourArray[2][i] = 0;
			colourArray[3][i] = 0;
			colourArray[4][i] = 0;
			colourArray[5][i] = 0;
			colourArray[6][i] = 2;
			colourArray[7][i] = 2;
		}

		// Index i places white piece i at (whiteRow[i], column[i]) and black piece i at (blackRow[i],
		// column[i]). Indices 0..7 are the pawns on rows 1 and 6.
		byte[] whiteRow = { 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0 };
		byte[] blackRow = { 6, 6, 6, 6, 6, 6, 6, 6, 7, 7, 7, 7, 7, 7, 7, 7 };
		// For example index 10 has column 1, so piece1[10] starts at row 0, column 1 and
		// piece2[10] at row 7, column 1, both using frame 2 from setupGame.
		byte[] column = { 0, 1, 2, 3, 4, 5, 6, 7, 0, 7, 1, 6, 2, 5, 4, 3 };

		for (int i = 0; i < 16; ++i) {
			piece1[i].pieceRow = whiteRow[i];
			piece1[i].pieceCol = column[i];
			piece2[i].pieceRow = blackRow[i];
			piece2[i].pieceCol = column[i];
			// Pixel position is the board origin plus the cell offset; column 3 with 28-pixel
			// cells lands at board.getX() + 84.
			piece1[i].setPosition(board.getX()+ piece1[i].pieceCol * board.getCellWidth(), board.getY()+ piece1[i].pieceRow * board.getCellHeight());
			piece2[i].setPosition(board.getX()+ piece2[i].pieceCol * board.getCellWidth(), board.getY()+ piece2[i].pieceRow * board.getCellHeight());
			// White and black pieces share index numbers; colourArray tells which array the stored
			// index refers to.
			pieceArray[piece1[i].pieceRow][piece1[i].pieceCol] = i;
			pieceArray[piece2[i].pieceRow][piece2[i].pieceCol] = i;
			piece1[i].setWeight();
			piece2[i].setWeight();
		}

		// Rows 0, 1, 6 and 7 were just filled with piece indices, so only the middle rows need the
		// empty marker.
		for (int r = 2; r < 6; ++r) {
			for (int c = 0; c < 8; ++c) {
				pieceArray[r][c] = 77; // no piece
			}
		}

		// The cursor starts on row 0, column 0, matching cursorRow and cursorCol.
		cursor.setPosition(board.getX(), board.getY());
		cursorRow = 0;
		cursorCol = 0;
		selectMode = true;
		select.setVisible(false);
		selectedRow = 0;
		selectedCol = 0;
	}

	/**
	 * FIRE handler for two-player mode: confirms a pending promotion, or else selects a piece or
	 * moves the selected one.
	 */
	private void handleSelect() {
		if (promotionPending) {
			// The cursor still sits on the promoted pawn, since applyMove left it there and arrow
			// keys are blocked during promotion.
			if (turn == 1) { // confirm promotion
				int n = piece1[pieceArray[cursorRow][cursorCol]].getFrame() + 1;
				piece1[pieceArray[cursorRow][cursorCol]].changePiece(n);
			} else {
				int n = piece2[pieceArray[cursorRow][cursorCol]].getFrame() + 1;
				piece2[pieceArray[cursorRow][cursorCol]].changePiece(n);
			}
			promotionPending = false;
			// The turn passes only after the promotion is confirmed, and then the new side to move
			// is tested for game over.
			switchTurn();
			if (isGameOver(turn)==true) {
				demoEnded=true;
				cursor.setVisible(false);
			}
		} else {
			// The selection sprite being hidden means no piece is picked yet, so this FIRE selects
			// rather than moves.
			if (!select.isVisible())
				selectPiece();
			else {
				moveSelected();
				cursor.setVisible(true);
				if (moveMade) {
					playsound(1);
					moveDone = true;
					updatePieceSprites();
				}
			}
		}
	}

	/**
	 * FIRE handler against the computer: the human is always white, so turn is forced to 1, and
	 * each completed white move is followed by computerMove.
	 */
	private void handleFireVsAI() {
		turn = 1;
		if (promotionPending) { // confirm promotion, then let the computer play

			int n = piece1[pieceArray[cursorRow][cursorCol]].getFrame() + 1;
			piece1[pieceArray[cursorRow][cursorCol]].changePiece(n);
			promotionPending = false;
			// Black is tested first; if black can neither capture nor move, black wins and the
			// computer does not play.
			if (!isGameOver(2)) {
				computerMove();
				if (isGameOver(1)) {
					demoEnded=true;
					return;
				}
			} else {
				cursor.setVisible(false);
				select.setVisible(false);
				demoEnded=true;
				return;
			}
		} else {
			if (!select.isVisible())
				selectPiece();
			else {
				moveSelected();
				cursor.setVisible(true);
				if (moveMade) {
					playsound(1);
					moveDone = true;
					updatePieceSprites();
					// A white move that promotes leaves promotionPending set, so the computer
					// waits until the promotion is confirmed by a later FIRE.
					if (!promotionPending) {
						if (isGameOver(2)) {
							cursor.setVisible(false);
							select.setVisible(false);
							demoEnded=true;
							return;
						} else
							computerMove();
						if (isGameOver(1)) {
							demoEnded=true;
							return;
						}
					}
				}
			}
		}

	}

	/**
	 * Chooses and plays black's move: mode 1 scores each candidate with findBestCapture or
	 * findBestTarget, and mode 2 also scores white's best answer to each trial move.
	 */
	private void computerMove() {
		int best, num;
		boolean savedCaptured, savedPromotion;
		int savedCapturedIndex;
		int fromRow, fromCol, toRow, toCol;
		select.setVisible(false);
		selectMode = true;
		// The drawing thread can show this status while the search runs on the key-event thread.
		status = "Thinking ...";
		cursor.setVisible(false);
		if (game.gameMode == 1) {// 1-level
			// Captures take priority for the computer too, mirroring the rule moveSelected
			// enforces on the human.
			if (canCapture(2)) {// find possible capture and choose best one
				findBestCapture(2);
				makeMove(2, piece2[chosenIndex].pieceRow,
						piece2[chosenIndex].pieceCol,
						piece1[chosenTarget].pieceRow,
						piece1[chosenTarget].pieceCol);
			} else { // check for move
				if (canMove(2)) {
					findBestTarget(2);
					makeMove(2, piece2[chosenIndex].pieceRow,
							piece2[chosenIndex].pieceCol, chosenRow, chosenCol);
				}
			}
		}

		if (game.gameMode == 2) {// 2-level
			if (canCapture(2)) {
				// The first candidate scoring above -200 replaces this start value.
				best = -200;
				for (int p2 = 0; p2 < 16; p2++)
					if (!piece2[p2].isDead)
						for (int p1 = 0; p1 < 16; p1++)
							if (!piece1[p1].isDead) {
								num = 0;
								piece2[p2]
										.checkMove(piece1[p1].pieceRow,
												piece1[p1].pieceCol);
								if (piece2[p2].movePossible) {
									// Capture score: victim weight, then +5 minus white's capture
									// count if white can capture back, minus white's best reply
									// score; e.g. weight 3, two white captures, best reply 4 gives
									// 3+5-2-4 = 2.
									num = num + piece1[p1].weight;
									fromRow = piece2[p2].pieceRow;
									fromCol = piece2[p2].pieceCol;
									toRow = piece1[p1].pieceRow;
									toCol = piece1[p1].pieceCol;
									makeMove(2, fromRow, fromCol, toRow, toCol);
									// The nested findBest calls run their own makeMove and
									// undoMove, which overwrite captured, capturedIndex and
									// promotionPending, and undoMove below needs this trial move's
									// values.
									savedCaptured = captured; // save
									savedCapturedIndex = capturedIndex;
									savedPromotion = promotionPending;
									if (canCapture(1)) {
										num = num + 5; // add for capture
										num = num - countMoves(1);
										findBestCapture(1);
										num = num - bestScore;
									} else {
										if (canMove(1)) {
											findBestTarget(1);
											num = num - bestScore;
										}
									}

									if (num > best) {
										best = num;
										chosenTarget = p1;
										chosenIndex = p2;
									}

									captured = savedCaptured; // retrieve
									promotionPending = savedPromotion;
									// capturedIndex matters to undoMove only when captured is
									// true.
									if (captured)
										capturedIndex = savedCapturedIndex;
									undoMove(2, fromRow, fromCol, toRow, toCol);
								}// if movePossible
							}// if not dead
				makeMove(2, piece2[chosenIndex].pieceRow,
						piece2[chosenIndex].pieceCol,
						piece1[chosenTarget].pieceRow,
						piece1[chosenTarget].pieceCol); // move best pair
			} else { // check for move
				if (canMove(2)) {
					best = -200;
					for (int x = 0; x < 8; x++)
						for (int y = 0; y < 8; y++)
							if (colourArray[x][y] == 0)
								for (int p2 = 0; p2 < 16; p2++)
									if (!piece2[p2].isDead) {
										piece2[p2].checkMove(x, y);
										if (piece2[p2].movePossible) {
											fromRow = piece2[p2].pieceRow;
											fromCol = piece2[p2].pieceCol;
											makeMove(2, fromRow, fromCol, x, y);
											num = 0;
											savedCaptured = captured; // save
											savedCapturedIndex = capturedIndex;
											savedPromotion = promotionPending;
											// A quiet move starts from black's mobility plus 2
											// before white's reply is subtracted.
											num = num + mobilityScore(2) + 2;
											if (canCapture(1)) {
												num = num + 5; // add for
												// capture
												num = num - countMoves(1);
												findBestCapture(1);
												num = num - bestScore;
											} else {
												if (canMove(1)) {
													findBestTarget(1);
													num = num - bestScore;
												}
											}

											if (num > best) {
												best = num;
												chosenIndex = p2;
												chosenRow = x;
												chosenCol = y;
											}

											captured = savedCaptured; // retrieve
											if (captured)
												capturedIndex = savedCapturedIndex;
											promotionPending = savedPromotion;
											undoMove(2, fromRow, fromCol, x, y);
										}// if movePossible
									}// if not dead
					makeMove(2, piece2[chosenIndex].pieceRow,
							piece2[chosenIndex].pieceCol, chosenRow, chosenCol); // move best move for piece
				}// if canMove

			}// canMove

		}// 2-level

		// In the computer modes makeMove only flags a promotion, so the computer's pawn,
		// piece2[chosenIndex] in every branch, is changed here with weight 5.
		if (promotionPending) { // promote the computer's pawn
			promotionPending = false;
			piece2[chosenIndex].changePiece(1);
			piece2[chosenIndex].weight = 5;
		}

		// Hands the turn back to white and moves the sprites to the new board state.
		turn = 1;
		moveDone = true;
		updatePieceSprites();
		playsound(1);
		status = "White to play";
		cursor.setVisible(true);
	}

	/**
	 * Called only when player has a capture: each attacker and victim pair is tried, scored and
	 * undone, leaving the top score in bestScore.
	 */
	private void findBestCapture(int player) {// possible capture assumed
		int best, num;
		int fromRow, fromCol, toRow, toCol;
		int p1, p2;
		best = -200;

		if (player == 2) {// computer
			for (p1 = 0; p1 < 16; p1++)
				if (!piece1[p1].isDead)
					for (p2 = 0; p2 < 16; p2++)
						if (!piece2[p2].isDead) {
							piece2[p2].checkMove(piece1[p1].pieceRow,
									piece1[p1].pieceCol);
							num = 0;
							if (piece2[p2].movePossible) {
								// Score: victim weight, +5 minus the opponent's capture count if
								// the opponent can capture back, and -3 if the mover can still
								// capture; weight 1, three replies and a remaining capture give
								// 1+5-3-3 = 0.
								num = num + piece1[p1].weight;
								fromRow = piece2[p2].pieceRow;
								fromCol = piece2[p2].pieceCol;
								toRow = piece1[p1].pieceRow;
								toCol = piece1[p1].pieceCol;
								makeMove(player, fromRow, fromCol, toRow, toCol);
								if (canCapture(1)) {
									num = num + 5; // add for capture
									num = num - countMoves(1);
								}
								if (canCapture(player))
									num = num - 3;
								if (num > best) {
									best = num;
									bestScore = best;
									// Only mode 1 takes its move from here; mode 2 calls this just
									// to score white's reply and keeps its own choice.
									if (game.gameMode == 1) {
										chosenTarget = p1;
										chosenIndex = p2;
									}
								}
								undoMove(player, fromRow, fromCol, toRow, toCol);
							}
						} // if not dead
		} else { // human
			for (p2 = 0; p2 < 16; p2++)
				if (!piece2[p2].isDead)
					for (p1 = 0; p1 < 16; p1++)
						if (!piece1[p1].isDead) {
							num = 0;
							piece1[p1]
									.checkMove(piece2[p2].pieceRow,
											piece2[p2].pieceCol);
							if (piece1[p1].movePossible) {
								num = num + piece2[p2].weight;
								fromRow = piece1[p1].pieceRow;
								fromCol = piece1[p1].pieceCol;
								toRow = piece2[p2].pieceRow;
								toCol = piece2[p2].pieceCol;
								makeMove(player, fromRow, fromCol, toRow, toCol);
								if (canCapture(2)) {
									num = num + 5; // add for capture
									num = num - countMoves(2);
								}
								if (canCapture(player))
									num = num - 3;
								if (num > best) {
									best = num;
									bestScore = best;
									if (game.gameMode == 1) {
										chosenTarget = p2;
										chosenIndex = p1;
									}
								}
								undoMove(player, fromRow, fromCol, toRow, toCol);
							}// if movePossible
						}// if not dead
		}// player
	}// findBestCapture

	/**
	 * Tries every living piece of player on every empty square, scores each trial move and undoes
	 * it, leaving the top score in bestScore.
	 */
	private void findBestTarget(int player) {
		int best, num;
		int fromRow, fromCol;
		int p, x, y;
		best = -200;

		for (x = 0; x < 8; x++)
			for (y = 0; y < 8; y++) {
				if (colourArray[x][y] == 0) {
					if (player == 2) { // computer
						for (p = 0; p < 16; p++)
							if (!piece2[p].isDead) {
								piece2[p].checkMove(x, y);
								if (piece2[p].movePossible) {
									num = 0;
									fromRow = piece2[p].pieceRow;
									fromCol = piece2[p].pieceCol;
									makeMove(player, fromRow, fromCol, x, y);
									// Score: mobility, +9 minus three times the opponent's capture
									// count if the opponent can capture, and -5 if the mover can
									// capture; mobility 6 with two opponent captures gives 6+9-6 =
									// 9.
									num = num + mobilityScore(player);
									if (canCapture(1)) {
										num = num + 9; // add for capture
										num = num - 3 * countMoves(1);
									}
									if (canCapture(player))
										num = num - 5;
									if (num > best) {
										best = num;
										bestScore = best;
										if (game.gameMode == 1) {
											chosenIndex = p;
											chosenRow = x;
											chosenCol = y;
										}
									}
									undoMove(player, fromRow, fromCol, x, y);
								}
							}
					} // if
					else { // human
						for (p = 0; p < 16; p++)
							if (!piece1[p].isDead) {
								piece1[p].checkMove(x, y);
								if (piece1[p].movePossible) {
									num = 0;
									fromRow = piece1[p].pieceRow;
									fromCol = piece1[p].pieceCol;
									makeMove(player, fromRow, fromCol, x, y);
									num = num + mobilityScore(player);
									if (canCapture(2)) {
										num = num + 9; // add for capture
										num = num - 3 * countMoves(2);
									}
									if (canCapture(player))
										num = num - 5;
									if (num > best) {
										best = num;
										bestScore = best;
										if (game.gameMode == 1) {
											chosenIndex = p;
											chosenRow = x;
											chosenCol = y;
										}
									}
									undoMove(player, fromRow, fromCol, x, y);

								}
							}
					} // else

				}// if
			}// x,y
	}// findBestTarget

	/**
	 * Counts living pieces of player with at least one move to an empty square, scaled against the
	 * living piece count.
	 */
	private int mobilityScore(int player) {
		// n starts at 1, so an all-dead side divides by 1 rather than 0.
		int m, i, n = 1, x, y;
		m = 0;
		if (player == 1) { // white
			for (i = 0; i < 16; i++)
				if (!piece1[i].isDead) {
					n++;
					// The labelled break stops at a piece's first reachable empty square, so each
					// piece adds at most 1.
					globalx: for (x = 0; x < 8; x++)
						for (y = 0; y < 8; y++)
							if (pieceArray[x][y] == 77) {
								piece1[i].checkMove(x, y);
								if (piece1[i].movePossible) {
									m++;
									break globalx;
								}
							}
				}
		} else {
			for (i = 0; i < 16; i++)
				if (!piece2[i].isDead) {
					n++;
					globaly: for (x = 0; x < 8; x++)
						for (y = 0; y < 8; y++)
							if (pieceArray[x][y] == 77) {
								piece2[i].checkMove(x, y);
								if (piece2[i].movePossible) {
									m++;
									break globaly;
								}
							}
				}
		}
		// Integer arithmetic: 5 living pieces with 4 able to move gives n = 6 and 12*4/6 = 8.
		m = 12 * m / n; // scaled by the number of pieces still on the board
		return (m);
	}

	/**
	 * Counts attacker and victim pairs where a capture is possible, so one piece able to take two
	 * pieces counts twice.
	 */
	private int countMoves(int player) {
		int num = 0;
		if (player == 2) { // computer
			for (int p2 = 0; p2 < 16; p2++)
				if (!piece2[p2].isDead) {
					for (int p1 = 0; p1 < 16; p1++)
						if (!piece1[p1].isDead) {
							piece2[p2].checkMove(piece1[p1].pieceRow,
									piece1[p1].pieceCol);
							if (piece2[p2].movePossible)
								num++;
						}
				}
		} else { // human
			for (int p1 = 0; p1 < 16; p1++)
				if (!piece1[p1].isDead) {
					for (int p2 = 0; p2 < 16; p2++)
						if (!piece2[p2].isDead) {
							piece1[p1].checkMove(piece2[p2].pieceRow,
									piece2[p2].pieceCol);
							if (piece1[p1].movePossible)
								num++;
						}
				}
		}
		return (num);
	}// countmoves

	private void selectPiece() {
		// Only a square holding the side to move can be selected; FIRE elsewhere does nothing.
		if (colourArray[cursorRow][cursorCol] != turn)
			return;

		// select
		selectMode = false;
		selectedRow = cursorRow;
		selectedCol = cursorCol;
		// The selection sprite marks the picked square with the same pixel formula used for the
		// pieces.
		select.setPosition(board.getX() + selectedCol * board.getCellWidth(), board.getY() + selectedRow * board.getCellHeight());
		select.setVisible(true);
	}

	/**
	 * Checks in order: same square deselects, own piece is invalid, a non-capture is invalid while
	 * any capture exists, then Piece.checkMove must accept the step.
	 */
	private void moveSelected() {
		cursor.setVisible(false);
		moveMade = false;
		if ((cursorRow == selectedRow) & (cursorCol == selectedCol)) {
			selectMode = true;// unselect
			select.setVisible(false);
			return;
		}

		if (colourArray[cursorRow][cursorCol] == turn) {
			invalidMove = true;
			playsound(2);
			return;
		}

		// canCapture also stores the attack squares that drawScreen links once threatShown is set.
		boolean threat = canCapture(turn);
		int enemy;
		if (turn == 1)
			enemy = 2;
		else
			enemy = 1;
		if (threat) { // capture threat check
			if (colourArray[cursorRow][cursorCol] != enemy) {
				playsound(2);
				invalidMove = true;
				threatShown = true;
				return;
			}
		}
		if (turn == 1) {// select move
			piece1[pieceArray[selectedRow][selectedCol]].checkMove(cursorRow,
					cursorCol);
			if (!piece1[pieceArray[selectedRow][selectedCol]].movePossible) {
				invalidMove = true;
				playsound(2);
				return;
			} else {
				applyMove(turn);
			}
		} else if (turn == 2) {
			piece2[pieceArray[selectedRow][selectedCol]].checkMove(cursorRow,
					cursorCol);
			if (!piece2[pieceArray[selectedRow][selectedCol]].movePossible) {
				invalidMove = true;
				playsound(2);
				return;
			} else {
				applyMove(turn);
			}
		}

		moveMade = true;
		// In computer modes select stays up here; computerMove clears it when it plays.
		if (game.gameMode == 0) {
			select.setVisible(false);
			selectMode = true;
		}

		// While a promotion is pending the turn does not pass; handleSelect does that when the
		// promotion is confirmed.
		if (!promotionPending) {
			if (game.gameMode == 0) { // 2 player
				switchTurn();

				if (isGameOver(turn)) {
					demoEnded=true;
					cursor.setVisible(false);
				}
			}
		}
	}

	private void switchTurn() {
		if (turn == 1) {
			turn = 2;
			status = "Black to play";
		} else {
			turn = 1;
			status = "White to play";
		}
	}

	/**
	 * Plays a move on the board arrays and piece positions without touching sprites, used for
	 * computer trial moves and for the computer's real move; x is the row and y the column.
	 */
	private void makeMove(int player, int x1, int y1, int x2, int y2) {

		captured = false;
		// A non-empty destination counts as a capture, so callers must pass only empty or enemy
		// squares.
		if (colourArray[x2][y2] != 0) { // kill
			if (player == 1) {
				piece2[pieceArray[x2][y2]].isDead = true;
			} else
				piece1[pieceArray[x2][y2]].isDead = true;
			captured = true;
			// captured and capturedIndex let undoMove bring the victim back.
			capturedIndex = pieceArray[x2][y2];
		}

		colourArray[x1][y1] = 0; // update colour and piece status
		colourArray[x2][y2] = player;
		if (player == 1) {
			piece1[pieceArray[x1][y1]].pieceRow = x2;
			piece1[pieceArray[x1][y1]].pieceCol = y2;
		} else {
			piece2[pieceArray[x1][y1]].pieceRow = x2;
			piece2[pieceArray[x1][y1]].pieceCol = y2;
		}
		pieceArray[x2][y2] = pieceArray[x1][y1];
		pieceArray[x1][y1] = 77;

		// A pawn, frame 0, reaching the far row (7 for white, 0 for black) flags a promotion.
		if (player == 1) { // promote
			if ((piece1[pieceArray[x2][y2]].getFrame() == 0)
					&& (piece1[pieceArray[x2][y2]].pieceRow == 7)) {
				promotionPending = true;
				if (game.gameMode == 0) {
					piece1[pieceArray[x2][y2]].upgradePawn();
					return;
				}
			}
		} else {
			if ((piece2[pieceArray[x2][y2]].getFrame() == 0)
					&& (piece2[pieceArray[x2][y2]].pieceRow == 0)) {
				promotionPending = true;
				if (game.gameMode == 0) {
					piece2[pieceArray[x2][y2]].upgradePawn();
					return;
				}
			}
		}
	}

	/**
	 * Reverses makeMove for the same arguments, relying on captured and capturedIndex still
	 * holding that move's values.
	 */
	private void undoMove(int player, int x1, int y1, int x2, int y2) {
		if (captured) {
			if (player == 1) {
				piece2[capturedIndex].isDead = false;
			} else
				piece1[capturedIndex].isDead = false;

		}
		colourArray[x1][y1] = player; // update colour and piece status
		if (captured) {
			if (player == 1) {
				colourArray[x2][y2] = 2;
			} else
				colourArray[x2][y2] = 1;
		} else
			colourArray[x2][y2] = 0;
		if (player == 1) {
			piece1[pieceArray[x2][y2]].pieceRow = x1;
			piece1[pieceArray[x2][y2]].pieceCol = y1;
		} else {
			piece2[pieceArray[x2][y2]].pieceRow = x1;
			piece2[pieceArray[x2][y2]].pieceCol = y1;
		}
		// promotionPending is cleared whatever its origin, so callers save and restore it around a
		// trial move.
		if (promotionPending) { // undo selection of auto promote
			promotionPending = false;
		}

		pieceArray[x1][y1] = pieceArray[x2][y2];
		if (captured)
			pieceArray[x2][y2] = capturedIndex;
		else
			pieceArray[x2][y2] = 77;
		// Cleared so a later undo without a capture does not restore a stale victim.
		captured = false;
	}

	/**
	 * Applies the human move from the selected square to the cursor square and, unlike makeMove,
	 * leaves captured alone.
	 */
	private void applyMove(int player) { // apply the player's move on screen
		// kill
		if (colourArray[cursorRow][cursorCol] != 0) {
			if (player == 1) {
				piece2[pieceArray[cursorRow][cursorCol]].isDead = true;
			} else {
				piece1[pieceArray[cursorRow][cursorCol]].isDead = true;
			}
		}

		// move
		colourArray[selectedRow][selectedCol] = 0;
		colourArray[cursorRow][cursorCol] = player;
		if (player == 1) {
			piece1[pieceArray[selectedRow][selectedCol]].pieceRow = cursorRow;
			piece1[pieceArray[selectedRow][selectedCol]].pieceCol = cursorCol;
		} else {
			piece2[pieceArray[selectedRow][selectedCol]].pieceRow = cursorRow;
			piece2[pieceArray[selectedRow][selectedCol]].pieceCol = cursorCol;
		}
		pieceArray[cursorRow][cursorCol] = pieceArray[selectedRow][selectedCol];
		pieceArray[selectedRow][selectedCol] = 77;

		// A promoting pawn calls upgradePawn in every mode and returns, waiting for FIRE to
		// confirm.
		if (player == 1) {
			if ((piece1[pieceArray[cursorRow][cursorCol]].getFrame() == 0)
					&& (piece1[pieceArray[cursorRow][cursorCol]].pieceRow == 7)) {
				promotionPending = true;
				piece1[pieceArray[cursorRow][cursorCol]].upgradePawn();
				return;
			}
		} else {
			if ((piece2[pieceArray[cursorRow][cursorCol]].getFrame() == 0)
					&& (piece2[pieceArray[cursorRow][cursorCol]].pieceRow == 0)) {
				promotionPending = true;
				piece2[pieceArray[cursorRow][cursorCol]].upgradePawn();
				return;
			}
		}
	}

	/**
	 * Returns on the first capture found, scanning attackers in index order, and records that pair
	 * in the attack fields.
	 */
	private boolean canCapture(int player) {

		if (player == 1) {
			for (int p1 = 0; p1 < 16; p1++)
				if (!piece1[p1].isDead) { // if not dead
					for (int p2 = 0; p2 < 16; p2++)
						if (!piece2[p2].isDead) { // if not dead
							piece1[p1].checkMove(piece2[p2].pieceRow,
									piece2[p2].pieceCol);
							if (piece1[p1].movePossible) {
								attackFromRow = piece1[p1].pieceRow;
								attackFromCol = piece1[p1].pieceCol;
								attackToRow = piece2[p2].pieceRow;
								attackToCol = piece2[p2].pieceCol;
								return true;
							}
						}
				}
		} else {
			for (int p2 = 0; p2 < 16; p2++)
				if (!piece2[p2].isDead) { // if not dead
					for (int p1 = 0; p1 < 16; p1++)
						if (!piece1[p1].isDead) { // if not dead
							piece2[p2].checkMove(piece1[p1].pieceRow,
									piece1[p1].pieceCol);
							if (piece2[p2].movePossible) {

								attackFromRow = piece2[p2].pieceRow;
								attackFromCol = piece2[p2].pieceCol;
								attackToRow = piece1[p1].pieceRow;
								attackToCol = piece1[p1].pieceCol;
								return true;
							}
						}
				}
		}

		return false;
	} // end

	/**
	 * True once any living piece of player can reach any empty square; captures are left to
	 * canCapture.
	 */
	private boolean canMove(int player) {

		if (player == 1) {
			for (int p1 = 0; p1 < 16; p1++)
				if (!piece1[p1].isDead) { // if not dead
					for (int x = 0; x < 8; x++)
						for (int y = 0; y < 8; y++)
							if (colourArray[x][y] == 0) { // empty cell
								piece1[p1].checkMove(x, y);
								if (piece1[p1].movePossible)
									return true;
							}
				}
		} else {
			for (int p2 = 0; p2 < 16; p2++)
				if (!piece2[p2].isDead) { // if not dead
					for (int x = 0; x < 8; x++)
						for (int y = 0; y < 8; y++)
							if (colourArray[x][y] == 0) { // empty cell
								piece2[p2].checkMove(x, y);
								if (piece2[p2].movePossible)
									return true;
							}
				}
		}

		return false;
	} // end

	/**
	 * The side to move wins when it has neither a capture nor a move; the status text names that
	 * side.
	 */
	private boolean isGameOver(int turn) {
		if (canCapture(turn) || canMove(turn)) {
			return false;
		} else {
			if (turn == 1)
				status = "White Wins!!!";
			else
				status = "Black Wins!!!";
			return true;
		}
	}

	/**
	 * Hides dead pieces and moves living sprites to their pieceRow and pieceCol, then lets the run
	 * loop draw again.
	 */
	private void updatePieceSprites() {
		for (int i = 0; i < 16; i++) {
			if (piece1[i].isDead)
				piece1[i].setVisible(false);
			else
				piece1[i].setPosition(board.getX()+ piece1[i].pieceCol * board.getCellWidth(), board.getY()+ piece1[i].pieceRow * board.getCellHeight());
			if (piece2[i].isDead)
				piece2[i].setVisible(false);
			else
				piece2[i].setPosition(board.getX()+ piece2[i].pieceCol * board.getCellWidth(), board.getY()+ piece2[i].pieceRow * board.getCellHeight());
		}
		moveDone = false;
	}

	private void drawScreen(Graphics g) {
		// Paints a green background, the layers, the mode name at the top and the status just
		// above the board.
		g.setClip(0, 0, this.getWidth(), screenHeight);
		g.setColor(0x0, 0xa0, 0x0);

		g.fillRect(0, 0, this.getWidth(), screenHeight);

		layerManager.paint(g, 0, 0);
		g.setColor(0xffffff);
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		g.drawString(modeName, this.getWidth() / 2, 0, Graphics.TOP
				| Graphics.HCENTER);
		g
				.drawString(status, this.getWidth() / 2, board.getY() - 5,
						Graphics.BOTTOM | Graphics.HCENTER);
		// The softkey labels appear only while the cursor is visible, so none show during a search
		// or after the game ends.
		if (cursor.isVisible()) {
			g.drawString("Exit", this.getWidth(), screenHeight, Graphics.RIGHT
					| Graphics.BOTTOM);
			if (selectMode) {
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_LARGE));
				g.drawString("Select", this.getWidth() / 2, screenHeight,
						Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
						Font.SIZE_LARGE));
				g.drawString("Move", this.getWidth() / 2, screenHeight,
						Graphics.BOTTOM | Graphics.HCENTER);
			}
		}
		if (demoEnded) {
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
					Font.SIZE_MEDIUM));
			g.drawString("Exit", this.getWidth(), screenHeight, Graphics.RIGHT
					| Graphics.BOTTOM);
		}

		if (invalidMove) {
			g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM));
			g.drawString("Invalid Move", this.getWidth() / 2, board.getY()
					+ board.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
		}
		// Joins the centres of the attacker and victim squares; attackFromCol 2 with 28-pixel
		// cells puts x1 at board.getX() + 2*28 + 14 = board.getX() + 70.
		if (threatShown) {
			g.setColor(0x940000);
			int x1 = board.getX() + attackFromCol * board.getCellWidth()
					+ board.getCellWidth() / 2;
			int x2 = board.getX() + attackToCol * board.getCellWidth()
					+ board.getCellWidth() / 2;
			int y1 = board.getY() + attackFromRow * board.getCellHeight()
					+ board.getCellHeight() / 2;
			int y2 = board.getY() + attackToRow * board.getCellHeight()
					+ board.getCellHeight() / 2;

			g.drawLine(x1, y1, x2, y2);
		}
		// Copies the off-screen buffer to the display.
		flushGraphics();
	}

	/**
	 * Full-screen mode is set before reading the height, so screenHeight covers the whole display;
	 * the first call builds the game.
	 */
	public void showNotify() {
		this.setFullScreenMode(true);
		screenHeight = this.getHeight();
		if (!initialized) {
			initialized = true;
			setupGame();
		}
	}

	/**
	 * Once the game has finished, closes the players and drops the sprites, images and layers.
	 */
	public void hideNotify() {
		this.setFullScreenMode(false);
		if (finished) {
			// The catch also covers clip being null when sound was never set up.
			try {
				clip[0].close();
				clip[1].close();
			} catch (Exception ex) {
			}
			for (int i=0; i<16; i++) {
				piece2[i] = null;
				piece1[i] = null;
			}
			cursor = null;
			select = null;
			tile = null;
			frame = null;
			white = null;
			black = null;
			board = null;
			border = null;
			layerManager = null;
		}
	}

	public void keyPressed(int keyCode) {
		// These raw key codes end the game and offer to save the board, then return to the menu.
		// The switch below still runs for the same key.
		if (keyCode == -7 || keyCode == -22 || keyCode == -8) {
			finished = true;
			// Copies each board row into the game's backup arrays before the save screen is shown.
			for (int r = 0; r < 8; r++) {
				System.arraycopy(colourArray[r], 0, game.colourBackup[r], 0, 8);
				System.arraycopy(pieceArray[r], 0, game.pieceBackup[r], 0, 8);
			}
			game.displaySave();
		}
		switch (this.getGameAction(keyCode)) {
		case UP:
			// Arrow keys are blocked during a promotion so the cursor stays on the pawn that
			// handleSelect reads.
			if (promotionPending)
				break;
			// The cursor steps one cell; overlapping a non-empty border cell means it left the
			// board, so the step is undone and the row index is not changed.
			cursor.move(0, -board.getCellHeight());
			if (cursor.collidesWith(border, false)) {
				cursor.move(0, board.getCellHeight());
				break;
			}
			cursorRow--;
			break;
		case DOWN:
			if (promotionPending)
				break;
			cursor.move(0, board.getCellHeight());
			if (cursor.collidesWith(border, false)) {
				cursor.move(0, -board.getCellHeight());
				break;
			}
			cursorRow++;
			break;
		case LEFT:
			if (promotionPending)
				break;
			cursor.move(-board.getCellWidth(), 0);
			if (cursor.collidesWith(border, false)) {
				cursor.move(board.getCellWidth(), 0);
				break;
			}
			cursorCol--;
			break;
		case RIGHT:
			if (promotionPending)
				break;
			cursor.move(board.getCellWidth(), 0);
			if (cursor.collidesWith(border, false)) {
				cursor.move(-board.getCellWidth(), 0);
				break;
			}
			cursorCol++;
			break;
		case FIRE:
			// FIRE does nothing while the cursor is hidden, during a search or after game end,
			// unless a promotion is waiting to be confirmed.
			if (!cursor.isVisible() && !promotionPending)
				break;
			if (game.gameMode == 0) { // 2 player

				handleSelect();

			} else { // other modes
				handleFireVsAI();
			}

			break;
		}
	}
}
