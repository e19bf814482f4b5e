package elnoren.studio.brickbreaker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.View.OnTouchListener;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;

/**
 * GameView represents the gaming element of the game: bricks, balls, paddle and
 * all events surrounding it.
 * 
 */
public class GameView extends View implements OnTouchListener {
	private GameState state = GameState.START_MENU;
	private LevelConfig[][] bricks; // the grid of bricks
	private boolean rowAdvancePending = false; // a row advance is pending
	private LinkedList<Particle> particles;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // our brush
	private Queue<BoundingBox> balls = new LinkedList<BoundingBox>(); // the
																		// balls
	private int viewWidth;
	private int viewHeight;
	private int ballCount; // total number of balls available
	private float cellWidth;
	private float cellHeight;
	private float cornerRadius; // corner radius for rounded rectangles
	private float ballRadius;
	private float paddleX; // current position of paddle: left
	private float paddleY; // current position of paddle: top
	private boolean ballReady; // true if it's ready to fire
	private int shotsLeft; // number of shots, if > 0 implies the firing is in
							// progress
	private float launchDx;
	private float launchDy; // direction of the launch
	private float paddleWidth;
	private float paddleHeight; // size of paddle
	private Point aimPoint; // aim and release the ball
	private Timer timer; // invalidates the view at intervals
	private int frameCounter; // used to stagger in time the firing of multiple
								// balls
	private String stateFileName;
	private int hiscore; // highest level reached
	private int level; // current level
	private boolean fireballActive; // disables collision detection with bricks,
									// instead destroys them on contact
	private float trailSize;
	private boolean soundEnabled = false; // is sound effect enabled
	private Bitmap iconBitmap; // an image we use
	private Typeface font; // our font
	private SharedPreferences prefs; // our persistence class

	/**
	 * Board is fixed at 12 rows by 8 columns; drawing, hit tests and layout read these sizes back
	 * from the array, so change them only here.
	 */
	public GameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bricks = new LevelConfig[12][];
		bricks[0] = new LevelConfig[8];
		bricks[1] = new LevelConfig[8];
		bricks[2] = new LevelConfig[8];
		bricks[3] = new LevelConfig[8];
		bricks[4] = new LevelConfig[8];
		bricks[5] = new LevelConfig[8];
		bricks[6] = new LevelConfig[8];
		bricks[7] = new LevelConfig[8];
		bricks[8] = new LevelConfig[8];
		bricks[9] = new LevelConfig[8];
		bricks[10] = new LevelConfig[8];
		bricks[11] = new LevelConfig[8];
		Bitmap bmp = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.privacy_press);
		iconBitmap = Bitmap.createScaledBitmap(bmp, 75, 75, false);
		particles = new LinkedList<Particle>();
		stateFileName = "BrickBreakerState.ser";
		// set our custom touch listener
		this.setOnTouchListener(this);
		font = Typeface.createFromAsset(getContext().getAssets(),
				"orbitron.ttf");
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		// get our persistence class
		prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
	}

	/**
	 * Spawn particles emanating from x,y and rendered 1 frame at a time.
	 * 
	 * @param x
	 * @param y
	 */
	private void spawnParticles(float x, float y) {
		if (soundEnabled) {
			playSoundEffect(SoundEffectConstants.CLICK);
		}
		for (int i = 0; i < 50; i++) {
			particles.add(new Particle(x, y));
		}
	}

	/**
	 * Initialises the game parameters and states.
	 */
	private void resetGame() {
		level = 1;
		soundEnabled = prefs.getBoolean("soundEffects", true);
		for (LevelConfig[] row : bricks) {
			for (int col = 0; col < bricks[0].length; col++) {
				row[col] = null;
			}
		}
		ballCount = 1;
		shotsLeft = 0;
		balls.clear();
		aimPoint = null;
		paddleX = (viewWidth - paddleWidth) / 2;
		ballReady = true;
		// generate the first row
		advanceRows();
	}

	/**
	 * Advance all existing rows by one. Generate the randomly spawning bricks,
	 * balls and extra balls. If no random bricks spawned, spawn one simple
	 * brick. Under certain circumstances, the game is over. When this happens,
	 * switch the state to game over.
	 */
	private void advanceRows() {
		// advance all rows by 1
		boolean extraBallExists = false;
		// Shift bottom-up so each row is copied before it is overwritten; the old last row drops
		// off. Scanning the shifted rows keeps at most one RED_BALLS cell on the board.
		for (int i = bricks.length - 1; i > 0; i--) {
			for (int j = 0; j < bricks[i].length; j++) {
				bricks[i][j] = bricks[i - 1][j];
				if (bricks[i][j] != null
						&& bricks[i][j].type == BrickType.RED_BALLS)
					extraBallExists = true;
			}
		}

		int brickCount = 0;
		// random number of bricks/extra ball appearing in row 0
		for (int i = 0; i < bricks[0].length; i++) {
			double random = Math.random();
			// Per cell: 40% simple brick, 1.5% RED_BALLS only while none exists, otherwise above
			// 0.94 a DOUBLE brick worth twice the level, else empty.
			if (random < 0.4) { // generate a simple brick
				bricks[0][i] = new LevelConfig(level);
				brickCount++;
			} else if (random > 0.985 && !extraBallExists) {
				bricks[0][i] = new LevelConfig(BrickType.RED_BALLS, 1);
				extraBallExists = true;
			} else if (random > 0.94) {
				bricks[0][i] = new LevelConfig(BrickType.DOUBLE, level * 2);
				brickCount++;
			} else
				bricks[0][i] = null;
		}

		//generate balls
		int ballsCol = (int) (Math.random() * bricks[0].length);
		// The BALLS pickup overwrites whatever was rolled in its column. Its value is 1 plus a
		// random share of 0.3 per level, e.g. level 10 gives 1 to 3.
		bricks[0][ballsCol] = new LevelConfig(BrickType.BALLS,(int)(Math.random() *  level * 0.3)+1);

		// at least one brick exists
		if (brickCount == 0) {
			// Pick a column other than the pickup's so the forced brick doesn't replace it; with 8
			// columns the loop ends.
			int brickCol = ballsCol;
			while (brickCol == ballsCol)
				brickCol = (int) (Math.random() * bricks[0].length);
			bricks[0][brickCol] = new LevelConfig(level);
		}

		// a brick in the last row ends the game
		for (int i = 0; i < bricks[0].length; i++) {
			LevelConfig c = bricks[bricks.length - 1][i];
			if (c != null
					&& (c.type == BrickType.SIMPLE || c.type == BrickType.DOUBLE))
				state = GameState.GAME_OVER;
		}

		// Cleared here so the next advance needs a new launch.
		rowAdvancePending = false;
	}

	/**
	 * Persist the state to filesystem.
	 */
	private void saveState() {
		try {
			// write out our state
			ObjectOutputStream os = new ObjectOutputStream(getContext()
					.openFileOutput(stateFileName, Context.MODE_PRIVATE));
			// Write order must match the read order in loadState: state, then level, ballCount,
			// bricks and paddleX only for GAME. Writing bricks requires LevelConfig to be
			// Serializable.
			os.writeObject(state);
			if (state == GameState.GAME) {
				// now write out our bricks level, balls
				os.writeInt(level);
				os.writeInt(ballCount);
				os.writeObject(bricks);
				os.writeFloat(paddleX);
			}

			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resumes a previously paused game.
	 */
	public void resume() {
		loadState();
		// start screen invalidate task 100 times per second
		timer = new Timer();
		// A 10 ms period asks for up to 100 redraws per second. A new Timer is made on each
		// resume.
		timer.scheduleAtFixedRate(new InvalidateViewTask(this), 0, 10);
	}

	/**
	 * Pauses the game.
	 */
	public void pause() {
		// Requires a prior resume(), since timer is only created there.
		timer.cancel();
		timer.purge();
	}

	/**
	 * Load the previously saved state from filesystem. If hits any errors,
	 * simply start a new game.
	 * 
	 */
	public void loadState() {
		try (FileInputStream fi = getContext().openFileInput(stateFileName);
				ObjectInputStream oi = new ObjectInputStream(fi)) {
			state = (GameState) oi.readObject();
			if (state == GameState.GAME) {
				// restore all the variables
				level = oi.readInt();
				ballCount = oi.readInt();
				// The board array is replaced by the one read from the file. Balls in flight,
				// shotsLeft and aiming are not restored.
				bricks = (LevelConfig[][]) oi.readObject();
				paddleX = oi.readFloat();
			} else {
				// no game in progress, start fresh
				resetGame();
				state = GameState.START_MENU;
			}
		} catch (Exception e) {
			// load failed, restart game
			resetGame();
			state = GameState.START_MENU;
		}
	}

	/**
	 * This is the guts of the app (!). After the initialization of the various
	 * variables, onDraw(Canvas) is triggered and we do our drawing here
	 * according to the various states.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// path for the dashed line drawn in aiming mode
		Path path = new Path();

		frameCounter++;
		paint.setColor(Color.BLACK);
		canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
		// ball firing in process, stagger the firing of each ball (i.e. don't
		// sync at 1 frame)
		if (shotsLeft > 0 && frameCounter % 5 == 0) {
			balls.add(new BoundingBox(paddleX + paddleWidth / 2, paddleY,
					launchDx, launchDy));
			shotsLeft--;
			if (shotsLeft == 0)
				ballReady = false;
			rowAdvancePending = true;
		}

		// calculate the new position of balls
		Iterator<BoundingBox> ballsIterator = balls.iterator();
		while (ballsIterator.hasNext()) {
			BoundingBox ball = ballsIterator.next();
			ball.x += ball.dx;
			ball.y += ball.dy;
			ball.framesInFlight += 1;
			// Side and top walls reflect by flipping the step; the position is not clamped back
			// inside.
			if (ball.x < 0 || ball.x >= viewWidth) {
				ball.dx = -ball.dx;
			}
			if (ball.y < 0) {
				ball.dy = -ball.dy;
			}
			// A ball past the bottom costs one from ballCount. It still runs the grid checks
			// below, whose out-of-range lookup lands in the catch.
			if (ball.y >= viewHeight) {
				ballCount--;
				ballsIterator.remove();
			}
			// Grid lookups outside 12 x 8 throw an index exception; it is swallowed, so that ball
			// skips brick checks for this frame.
			try {
				{

					if (!fireballActive) { // bounce off
						// detect top and bounce
						int ballCellCol = (int) (ball.x / cellWidth);
						// Probe ballRadius - 2 px ahead in the direction of vertical travel so the
						// bounce happens at the ball's edge, e.g. radius 12 moving up probes 10 px
						// above the centre.
						float overRun = ball.dy < 0 ? -ballRadius + 2
								: ballRadius - 2;
						int ballCellRow = (int) ((ball.y + overRun) / cellHeight);
						LevelConfig cell = bricks[ballCellRow][ballCellCol];
						if (cell != null
								&& (cell.type == BrickType.SIMPLE || cell.type == BrickType.DOUBLE)) {
							ball.dy = -ball.dy;
							// Each contact takes one from the brick's count; at 0 the cell is
							// cleared with particles.
							cell.initialCount--;
							// did we collide with a 0 level brick?
							if (cell.initialCount == 0) {
								bricks[ballCellRow][ballCellCol] = null;
								spawnParticles(ball.x, ball.y);

							}
						}
						// Horizontal probe, same offset along x. Both probes can register in the
						// same frame, counting two hits and flipping both step components.
						ballCellCol = (int) ((ball.x + (ball.dx < 0 ? -ballRadius + 2
								: ballRadius - 2)) / cellWidth);
						ballCellRow = (int) (ball.y / cellHeight);
						cell = bricks[ballCellRow][ballCellCol];
						if (cell != null
								&& (cell.type == BrickType.SIMPLE || cell.type == BrickType.DOUBLE)) {
							ball.dx = -ball.dx;
							cell.initialCount--;
							// did we collide with a 0 level brick?
							if (cell.initialCount == 0) {
								bricks[ballCellRow][ballCellCol] = null;
								spawnParticles(ball.x, ball.y);
							}
						}
					}
					// detect brick/ball collision
					int ballCellCol = (int) (ball.x / cellWidth);
					int ballCellRow = (int) (ball.y / cellHeight);
					LevelConfig cell = bricks[ballCellRow][ballCellCol];

					if (cell != null) {
						// add/remove a ball
						if (cell.type == BrickType.BALLS) {
							// Gained balls are capped at level + 1, e.g. level 3 with 4 balls plus
							// 2 stays at 4.
							ballCount += cell.initialCount;
							if (ballCount > level + 1) {
								ballCount = level + 1;
							}
							bricks[ballCellRow][ballCellCol] = null;
							if (soundEnabled) {
								playSoundEffect(SoundEffectConstants.CLICK);
							}
						}
						// extra ball -> when hit, annihilate all balls
						else if (cell.type == BrickType.RED_BALLS) {
							// Stays active until no balls are in flight or the next launch.
							fireballActive = true;
							bricks[ballCellRow][ballCellCol] = null;
							if (soundEnabled) {
								playSoundEffect(SoundEffectConstants.CLICK);
							}
						} else if (fireballActive
								&& (cell.type == BrickType.SIMPLE || cell.type == BrickType.DOUBLE)) {
							bricks[ballCellRow][ballCellCol] = null;
							spawnParticles(ball.x, ball.y);
						}

					}
				}
			} catch (Exception e) {
				// ball outside the brick grid
			}
		}

		// draw bricks/extra balls (not balls!)
		paint.setTextAlign(Align.CENTER);
		paint.setTextSize(cellHeight / 2.5f);
		for (int row = 0; row < bricks.length; row++) {
			for (int col = 0; col < bricks[row].length; col++) {
				LevelConfig cell = bricks[row][col];
				if (cell != null) {
					if (cell.type == BrickType.SIMPLE) {
						// draw coloured square depending on calculated level
						int colour = ((192 * cell.initialCount / cell.count) * 256) + (63*256);
						float left = 2 + col * cellWidth;
						float top = 2 + row * cellHeight;
						float right = (col + 1) * cellWidth - 4;
						float bottom = (row + 1) * cellHeight - 4;
						Shader shader = new LinearGradient(left, top, right, bottom,
								Color.parseColor("#d4ee4f")
								+ colour, colour - (64 * 256 * 256 * 256),
								TileMode.CLAMP);
						paint.setShader(shader);
						canvas.drawRoundRect(new RectF(left, top,right,bottom),
								cornerRadius, cornerRadius, paint);
						paint.setShader(null);
						paint.setColor(Color.parseColor("#ffffff"));
						canvas.drawText("" + cell.initialCount, (col + 0.5f)
								* cellWidth, (row + 0.65f) * cellHeight, paint);
					} else if (cell.type == BrickType.DOUBLE) {
						// draw coloured square depending on calculated level
						int colour = (192 * cell.initialCount / cell.count) + 63;
						float left = 2 + col * cellWidth;
						float top = 2 + row * cellHeight;
						float right = (col + 1) * cellWidth - 4;
						float bottom = (row + 1) * cellHeight - 4;
						Shader shader = new LinearGradient(left, top, right, bottom,
								Color.parseColor("#d4ee4f") 
								+ colour, colour - (64 * 256 * 256 * 256),
								TileMode.CLAMP);
						paint.setShader(shader);
						canvas.drawRoundRect(new RectF(left, top,right,bottom),
								cornerRadius, cornerRadius, paint);
						paint.setShader(null);
						paint.setColor(Color.parseColor("#ffffff"));
						canvas.drawText("" + cell.initialCount, (col + 0.5f)
								* cellWidth, (row + 0.65f) * cellHeight, paint);

					} else if (cell.type == BrickType.BALLS) {
						// draw a green ring with a + inside
						paint.setColor(Color.parseColor("#19ed3f"));
						float ballCenterX = (col + 0.5f) * cellWidth;
						float ballCenterY = (row + 0.5f) * cellHeight;
						canvas.drawCircle(ballCenterX, ballCenterY,
								Math.min(cellWidth, cellHeight) * 0.42f, paint);
						paint.setColor(Color.BLACK);
						canvas.drawCircle(ballCenterX, ballCenterY,
								Math.min(cellWidth, cellHeight) * 0.35f, paint);
						paint.setColor(Color.parseColor("#19ed3f"));
						paint.setTextSize(cellHeight / 1.5f);
						canvas.drawText("+", (col + 0.5f) * cellWidth,
								(row + 0.7f) * cellHeight, paint);
						// Restores the brick text size changed for the "+".
						paint.setTextSize(cellHeight / 2.5f);
					} else if (cell.type == BrickType.RED_BALLS) {
						// draw a cyan ball
						paint.setColor(Color.parseColor("#00f0ff"));
						canvas.drawCircle((col + 0.5f) * cellWidth, (row + 0.5f)
								* cellHeight, ballRadius, paint);

					} else {
						// draw 2 diagonal lines with 2 px padding
						float left = 2 + col * cellWidth;
						float top = 2 + row * cellHeight;
						float right = (col + 1) * cellWidth - 4;
						float bottom = (row + 1) * cellHeight - 4;

						paint.setColor(Color.parseColor("#00f0ff"));
						canvas.drawLine(left, top, right, bottom, paint);
						canvas.drawLine(left, bottom, right, top, paint);
					}
				}
			}
		}

		// draw balls
		if ((balls.size() == 0) && ballCount > 0) {
			ballReady = true;
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(5);
			paint.setStyle(Style.STROKE);
			paint.setPathEffect(new DashPathEffect(new float[] { 10, 10 }, 0));
			path.moveTo(0, (bricks.length - 2.5f) * cellHeight);
			path.lineTo(viewWidth, (bricks.length - 2.5f) * cellHeight);
			canvas.drawPath(path, paint);
			paint.setStyle(Style.FILL);
			paint.setPathEffect(null);
			// Help text shows only while hiscore is below 20.
			if (hiscore < 20) {
				paint.setTextSize(viewWidth / 25);
				paint.setColor(Color.parseColor("#fff600"));
				canvas.drawText(getContext().getText(R.string.helpDirection)
						.toString(), viewWidth / 2, (bricks.length - 3)
						* cellHeight, paint);
				canvas.drawText(getContext().getText(R.string.helpMove)
						.toString(), viewWidth / 2, (bricks.length - 1)
						* cellHeight, paint);
			}
			paint.setColor(Color.parseColor("#eef2ef"));
			if (aimPoint != null) {
				float paddleMiddleX = paddleX + paddleWidth / 2;
				float distX = paddleMiddleX - aimPoint.x;
				float distY = paddleY - aimPoint.y;
				double pathLength = Math.sqrt(distX * distX + distY
						* distY);
				// dots are a thirtieth of the view height apart
				float steps = (float) (pathLength / (viewHeight / 30.0));
				float dx = distX / steps;
				float dy = distY / steps;
				float x = paddleMiddleX;
				float y = paddleY;
				for (int i = 0; i < 10; i++) {
					canvas.drawCircle(x, y, ballRadius / 3, paint);
					x = x - dx;
					y = y - dy;
				}
			}
			paint.setColor(Color.parseColor("#eef2ef"));
		}
		Iterator<BoundingBox> drawIterator = balls.iterator();
		while (drawIterator.hasNext()) {
			BoundingBox ball = drawIterator.next();
			paint.setColor(fireballActive ? (Color.parseColor("#00f0ff")) : Color.WHITE);
			canvas.drawCircle(ball.x, ball.y, ballRadius, paint);
			// only balls in flight for more than 10 frames can be caught by
			// the paddle
			if (ball.framesInFlight > 10
					&& ball.x - ballRadius <= paddleX + paddleWidth
					&& ball.x + ballRadius >= paddleX
					&& ball.y + ballRadius >= paddleY
					&& ball.y - ballRadius <= paddleY + paddleHeight) {
				drawIterator.remove();
				ballReady = true;
			}
		}

		// advance a row and lock down the game
		if (balls.size() == 0) {
			fireballActive = false;
			if (rowAdvancePending && ballCount != 0) {
				level++;
				if (level > hiscore) {
					hiscore = level;
					SharedPreferences.Editor edit = prefs.edit();
					edit.putInt("hiscore", hiscore);
					// Written synchronously so hiscore persists before play continues.
					edit.commit();
				}
				advanceRows();
				aimPoint = null;
				saveState();
			} else if (ballCount == 0 && state == GameState.GAME) {
				state = GameState.GAME_OVER;
				saveState();
			}
		}
		// draw paddle
		Shader shader = new LinearGradient(paddleX, paddleY, paddleWidth + paddleX,
				paddleHeight + paddleY,
				Color.parseColor("#ff0054"),
				Color.parseColor("#ff0054"), TileMode.CLAMP);
		paint.setShader(shader);
		canvas.drawRoundRect(new RectF(paddleX, paddleY, paddleX + paddleWidth,
				paddleY + paddleHeight), ballRadius / 2, ballRadius / 2, paint);
		paint.setShader(null);

		// draw ball for ready-to-fire and firing
		if (ballReady || shotsLeft > 0) {
			paint.setColor(fireballActive ? (Color.parseColor("#00f0ff")) : Color.WHITE);
			canvas.drawCircle(paddleX + paddleWidth / 2, paddleY, ballRadius,
					paint);
		}

		// draw the yellow ball
		paint.setColor(Color.parseColor("#fff600"));
		canvas.drawCircle(
				cellWidth / 2,
				viewHeight - (cellHeight * 0.2f) - ballRadius, ballRadius,
				paint);
		paint.setTextAlign(Align.LEFT);
		paint.setTextSize(cellHeight / 3);
		canvas.drawText("" + ballCount, cellWidth / 2 + ballRadius * 2,
				viewHeight - (cellHeight * 0.2f), paint);

		// draw level
		paint.setColor(Color.parseColor("#fff600"));
		canvas.drawText("Score:", viewWidth / 2, viewHeight
				- (cellHeight * 0.6f), paint);
		
		canvas.drawText("Hiscore:", viewWidth / 2, viewHeight
				- (cellHeight * 0.2f), paint);
		paint.setColor(Color.parseColor("#fff600"));
		paint.setTextSize(cellHeight / 2.5f);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText("" + level, cellWidth * 7.5f, viewHeight
				- (cellHeight * 0.6f), paint);
		canvas.drawText("" + hiscore, cellWidth * 7.5f, viewHeight
				- (cellHeight * 0.2f), paint);

		// draw particles
		paint.setColor(Color.parseColor("#00f0ff"));
		Iterator<Particle> particleIterator = particles.iterator();
		while (particleIterator.hasNext()) {
			Particle p = particleIterator.next();
			// Life drops before drawing; a particle is removed at 0 and otherwise moves after
			// being drawn.
			p.life--;
			if (p.life <= 0) {
				particleIterator.remove();
				continue;
			}
			canvas.drawRect(p.x - trailSize, p.y - trailSize, p.x + trailSize,
					p.y + trailSize, paint);
			// move particle
			p.x = p.x + p.vx;
			p.y = p.y + p.vy;
		}

		// lastly draw the start screen and game over
		if (state == GameState.START_MENU) {
			paint.setTextAlign(Align.CENTER);
			// Dims the board behind the start menu.
			paint.setColor(0xa0000000);
			canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
			paint.setTextAlign(Align.CENTER);
			paint.setColor(Color.parseColor("#ff0054"));
			canvas.drawRect(viewWidth * 0.1f, viewHeight * 0.2f, viewWidth
					* 0.9f, viewHeight * 0.8f, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(viewWidth / 12.0f);
			canvas.drawText(getContext().getText(R.string.app_name).toString(),
					viewWidth / 2, viewHeight * 0.3f, paint);
			paint.setTextSize(viewWidth / 20.0f);
			canvas.drawText(getContext().getString(R.string.start),
					viewWidth * 0.3f, viewHeight * 0.45f, paint);
			canvas.drawText(getContext().getString(R.string.tryAlso),
					viewWidth * 0.7f, viewHeight * 0.45f, paint);

			// create arrow
			Path arrow = new Path();
			arrow.moveTo(this.getWidth() * 0.25f, this.getHeight() * 0.55f);
			arrow.lineTo(this.getWidth() * 0.35f, this.getHeight() * 0.58f);
			arrow.lineTo(this.getWidth() * 0.25f, this.getHeight() * 0.61f);
			arrow.lineTo(this.getWidth() * 0.25f, this.getHeight() * 0.55f);
			canvas.drawPath(arrow, paint);
			canvas.drawBitmap(iconBitmap, viewWidth * 0.62f,
					viewHeight * 0.53f, paint);

			paint.setTextSize(viewWidth / 24.0f);
			paint.setColor(Color.WHITE);
			// change colour if sound is enabled
			float checkBoxSize = viewWidth * 0.08f;
			// we use left, top, right, bottom
			canvas.drawRect(viewWidth * 0.13f, viewHeight * 0.78f
					- checkBoxSize, viewWidth * 0.13f + checkBoxSize,
					viewHeight * 0.78f, paint);
			paint.setColor(Color.parseColor("#ff0054"));
			canvas.drawRect(viewWidth * 0.13f + 0.15f * checkBoxSize,
					viewHeight * 0.78f - 0.85f * checkBoxSize,
					viewWidth * 0.13f + 0.86f * checkBoxSize, viewHeight
							* 0.78f - 0.15f * checkBoxSize, paint);
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Align.LEFT);
			canvas.drawText(getContext().getString(R.string.soundEffect),
					viewWidth * 0.22f, viewHeight * 0.77f, paint);

			// draw tick if enabled
			if (soundEnabled) {
				paint.setColor(0xff00c000);
				paint.setStrokeWidth(viewWidth * 0.02f);
				paint.setStrokeCap(Cap.ROUND);
				canvas.drawLine(viewWidth * 0.15f,
						viewHeight * 0.78f - checkBoxSize / 2, viewWidth * 0.13f
								+ checkBoxSize / 2, viewHeight * 0.77f, paint);
				canvas.drawLine(viewWidth * 0.13f + checkBoxSize / 2,
						viewHeight * 0.77f, viewWidth * 0.13f + 0.9f
								* checkBoxSize, viewHeight * 0.79f - 1.1f
								* checkBoxSize, paint);
			}
			// If the version lookup fails the label is simply not drawn.
			try {
				paint.setColor(Color.WHITE);
				paint.setTextAlign(Align.RIGHT);
				canvas.drawText(
						"v "
								+ getContext()
										.getPackageManager()
										.getPackageInfo(
												getContext().getPackageName(),
												0).versionName,
						viewWidth * 0.87f, viewHeight * 0.77f, paint);
			} catch (Exception e) {

			}
		} else if (state == GameState.GAME_OVER) {
			paint.setTextAlign(Align.CENTER);
			paint.setColor(0xa0000000);
			canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
			paint.setTextAlign(Align.CENTER);
			paint.setColor(Color.parseColor("#ff0054"));
			canvas.drawRect(viewWidth * 0.1f, viewHeight * 0.4f, viewWidth
					* 0.9f, viewHeight * 0.6f, paint);
			paint.setColor(Color.WHITE);
			paint.setTextSize(viewWidth / 12.0f);
			canvas.drawText("Game Over", viewWidth / 2, viewHeight * 0.52f,
					paint);
			
			// Ads
			AdHelper.showInterstitial();
			AdHelper.loadBanner(BrickMainActivity.adView);		
		}
	}

	
	/**
	 * Called after each new screen display change (when we rotate our device).
	 * We need to make our scaling changes here as well.
	 */
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		// we need bricks to calculate the width
		viewWidth = width;
		viewHeight = height;
		// bricks[0].length = 8, bricks.length = 12
		cellWidth = (float) viewWidth / bricks[0].length;
		cellHeight = ((float) viewHeight) / bricks.length;
		cornerRadius = cellWidth * 0.15f;
		ballRadius = viewHeight * 0.015f;
		// A game loaded by resume() keeps its saved paddle position.
		if (state != GameState.GAME)
			paddleX = viewWidth * 0.4f;
		// Centres the paddle vertically in the second-to-last row, below the dashed line.
		paddleY = (bricks.length - 2) * cellHeight + (cellHeight - ballRadius)
				/ 2;
		paddleWidth = viewWidth * 0.2f;
		paddleHeight = ballRadius * 2;
		// hiscore is only loaded here, so it reads 0 until the first layout.
		hiscore = prefs.getInt("hiscore", 0);
		trailSize = viewWidth / 200.0f;
	}

	/**
	 * Handler the various states of the game
	 */
	@Override
	public boolean onTouch(android.view.View v, MotionEvent event) {
		boolean result = false;
		switch (state) {
		case START_MENU:
			RectF rect = new RectF(viewWidth * 0.55f, viewHeight * 0.4f,
					viewWidth * 0.85f, (viewHeight * 0.5f + (viewWidth * 0.3f)));
			if (rect.contains(event.getX(), event.getY())) {
				try {
					BrickMainActivity.adView.performClick();
				} catch (ActivityNotFoundException e) {
				}
			} else {
				rect = new RectF(viewWidth * 0.15f, viewHeight * 0.4f,
						viewWidth * 0.45f,
						(viewHeight * 0.5f + (viewWidth * 0.3f)));
				// Starting resets the board before entering GAME.
				if (rect.contains(event.getX(), event.getY())) {
					resetGame();
					state = GameState.GAME;
				}
			}

			// playing with the sound button
			float checkBoxSize = viewWidth * 0.08f;
			RectF soundBox = new RectF(viewWidth * 0.13f, viewHeight * 0.78f
					- checkBoxSize, viewWidth * 0.13f + checkBoxSize,
					viewHeight * 0.78f);
			// Hit area mirrors the drawn checkbox; the new value is saved right away.
			if (soundBox.contains(event.getX(), event.getY())) {
				soundEnabled = !soundEnabled;
				Editor edit = prefs.edit();
				edit.putBoolean("soundEffects", soundEnabled);
				edit.commit();
			}
			break;
		case GAME:
			// touches below the dashed line or while balls are in flight move
			// the paddle
			float lineY = (bricks.length - 2.5f) * cellHeight;
			// Touches below the line, or any touch while balls fly, centre the paddle on the
			// finger without clamping it to the view.
			if (event.getY() > lineY || balls.size() > 0) {
				paddleX = event.getX() - paddleWidth / 2;
				aimPoint = null;
				result = true;
			} else if (balls.size() == 0) {
				aimPoint = new Point((int) event.getX(), (int) event.getY());
				// Down and move only update the aim; lifting the finger fires.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					float paddleMiddleX = paddleX + paddleWidth / 2;
					float distX = paddleMiddleX - aimPoint.x;
					float distY = paddleY - aimPoint.y;
					double pathLength = Math.sqrt(distX * distX + distY
							* distY);
					// each step of a ball covers a 65th of the view height
					float steps = (float) (pathLength / (viewHeight / 65.0));
					launchDx = -distX / steps;
					launchDy = -distY / steps;
					// Every available ball is fired in this volley.
					shotsLeft = ballCount;
					ballReady = false;
					fireballActive = false;
				}
				result = true;
			}
			break;
		case GAME_OVER:
			RectF gameOverRect = new RectF(viewWidth * 0.1f, viewHeight * 0.4f,
					viewWidth * 0.9f, viewHeight * 0.6f);
			if (gameOverRect.contains(event.getX(), event.getY())) {
				Log.i("DEBUG", "in event handler & in box");
				// Returning to the menu does not reset the board; that happens when a new game
				// starts.
				state = GameState.START_MENU;
			}
			break;
		}
		return result;
	}
}
