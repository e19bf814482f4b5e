/*
 * Drives the real game screen the way a player would. Touches enter through the activity's
 * dispatchTouchEvent at points local to the view, and each draw onto an off-screen canvas advances
 * the game one frame. A game is planted by writing the state file the view reads on start. Results
 * are read back from that file, or by reflection from the view's private fields. Positions are
 * fractions of the view size, so the taps hold for whatever size the runner lays out.
 */
package elnoren.studio.brickbreaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.Queue;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game screen's jobs and its ads, driven by touches and frames as the program joins them. */
@RunWith(RobolectricTestRunner.class)
public class GameViewTest {

    /**
     * The view restores its game from this private file on start and writes to it as play goes on;
     * saveGame's write order must match what the view reads.
     */
    static final String STATE_FILE = "BrickBreakerState.ser";

    BrickMainActivity activity;
    GameView view;
    Canvas canvas;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static LevelConfig[][] board() {
        // A 12 by 8 grid, as the tap helpers assume; a null cell is an empty one.
        return new LevelConfig[12][8];
    }

    /**
     * Mode 0 is MODE_PRIVATE, which replaces any earlier file.
     */
    static void saveGame(int level, int balls, LevelConfig[][] board, float paddleX) throws Exception {
        try (ObjectOutputStream os = new ObjectOutputStream(app().openFileOutput(STATE_FILE, 0))) {
            os.writeObject(GameState.GAME);
            os.writeInt(level);
            os.writeInt(balls);
            os.writeObject(board);
            os.writeFloat(paddleX);
        }
    }

    /** The saved game: state, then level, ball count and board for a game in progress. */
    static Object[] savedGame() throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(app().openFileInput(STATE_FILE))) {
            Object state = in.readObject();
            // For any state but GAME, only the state is read, as nothing is expected after it.
            if (state != GameState.GAME) {
                return new Object[] { state };
            }
            // paddleX, which saveGame writes last, is left unread.
            return new Object[] { state, in.readInt(), in.readInt(), in.readObject() };
        }
    }

    void start() {
        // setup() runs create, start, resume and visible, so the view is laid out and has already
        // read the state file.
        activity = Robolectric.buildActivity(BrickMainActivity.class).setup().get();
        view = activity.gameView;
        // The size must be laid out already, because createBitmap throws for a zero width or
        // height.
        canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
    }

    void touch(int action, float x, float y) {
        int[] at = new int[2];
        // The view's window offset is added, so the event dispatched through the window lands on
        // the intended point within the view.
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        activity.dispatchTouchEvent(event);
        // Events from obtain come from a pool, so this one is recycled once it has been
        // dispatched.
        event.recycle();
    }

    void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            // The frame counts in these tests rely on each draw being one game step; 400 draws
            // bring a volley back.
            view.draw(canvas);
        }
    }

    float w() {
        return view.getWidth();
    }

    float h() {
        return view.getHeight();
    }

    /** Middle of column 3, a touch height above the dashed line and one below it. */
    float columnX() {
        // w/8 is one column's width, and 3.5 of them is the centre of column index 3: w 480 gives
        // 210, inside 180 to 240.
        return w() / 8 * 3.5f;
    }

    float aboveLine() {
        // Rows are h/12 tall, so this is the top of row index 5: h 720 gives 300.
        return h() / 12 * 5;
    }

    float belowLine() {
        // The top of the last row, index 11: h 720 gives 660. A tap here steers the paddle.
        return h() / 12 * 11;
    }

    /** Moves the paddle under column 3, fires straight up and runs frames; 400 bring the volley back. */
    void fireUpColumn(int frameCount) {
        // The paddle moves first, so the straight-up shot leaves from under column 3.
        tap(columnX(), belowLine());
        tap(columnX(), aboveLine());
        frames(frameCount);
    }

    @SuppressWarnings("unchecked")
    static <T> T read(Object owner, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses, and throws
        // NoSuchFieldException for an absent name.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked, so a wrong type surfaces as a ClassCastException where the caller
        // uses the value.
        return (T) f.get(owner);
    }

    <T> T field(String name) throws Exception {
        return read(view, name);
    }

    @Test
    public void startMenuTouches() throws Exception {
        start();
        // No state file exists here, so the view opens at the menu. This tap hits no control and
        // writes no preference.
        tap(w() * 0.5f, h() * 0.1f);
        assertEquals(GameState.START_MENU, field("state"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).contains("soundEffects"));

        // The sound toggle's y is offset by 0.04w. One tap stores soundEffects as false and stays
        // in the menu.
        tap(w() * 0.14f, h() * 0.78f - w() * 0.04f);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("soundEffects", true));
        assertEquals(GameState.START_MENU, field("state"));

        tap(w() * 0.3f, h() * 0.45f);
        assertEquals(GameState.GAME, field("state"));
        assertEquals(1, (int) field("level"));
        assertEquals(1, (int) field("ballCount"));
    }

    @Test
    public void aimFiresEveryBallTowardTheTouchAndBelowTheLineMovesThePaddle() throws Exception {
        saveGame(3, 3, board(), 0);
        start();
        // Below the line, the tap only moves the paddle: paddleX ends 0.1w left of the touch, so
        // with w 480 a tap at 432 gives 384. No ball is fired.
        tap(w() * 0.9f, belowLine());
        assertEquals(w() * 0.9f - w() * 0.1f, (float) field("paddleX"), 0.01f);
        frames(10);
        // The live queue is kept, so later size checks see the balls as frames run.
        Queue<BoundingBox> balls = field("balls");
        assertTrue(balls.isEmpty());

        // Aiming far left above the line releases the volley: after 4 frames at most one ball is
        // out, and after 15 all three are. Each ball moves left and up, since screen y grows
        // downward.
        touch(MotionEvent.ACTION_DOWN, w() * 0.1f, aboveLine());
        touch(MotionEvent.ACTION_UP, w() * 0.1f, aboveLine());
        frames(4);
        assertTrue(balls.size() <= 1);
        frames(11);
        assertEquals(3, balls.size());
        for (BoundingBox ball : balls) {
            assertTrue(ball.dx < 0);
            assertTrue(ball.dy < 0);
        }
    }

    @Test
    public void bricksTakeHitsAndPickupsChangeTheBalls() throws Exception {
        LevelConfig[][] board = board();
        board[7][3] = new LevelConfig(1);
        board[4][3] = new LevelConfig(BrickType.DOUBLE, 2);
        saveGame(2, 3, board, 0);
        start();
        // Rows are checked one lower than planted because a returned volley shifts the board down
        // a row. Both the one-hit brick and the DOUBLE brick with count 2 are gone.
        fireUpColumn(400);
        LevelConfig[][] after = (LevelConfig[][]) savedGame()[3];
        assertNull(after[8][3]);
        assertNull(after[5][3]);

        board = board();
        board[4][3] = new LevelConfig(BrickType.DOUBLE, 5);
        saveGame(2, 1, board, 0);
        start();
        fireUpColumn(60);
        // After 60 frames, the single ball has taken initialCount from 5 to 4.
        assertEquals(4, ((LevelConfig[][]) field("bricks"))[4][3].initialCount);

        board = board();
        board[8][3] = new LevelConfig(BrickType.BALLS, 5);
        board[6][3] = new LevelConfig(BrickType.RED_BALLS, 1);
        board[4][3] = new LevelConfig(BrickType.DOUBLE, 9);
        board[2][3] = new LevelConfig(9);
        // Column 3 holds a BALLS pickup, a RED_BALLS pickup, a DOUBLE 9 and a plain 9. Starting
        // from one ball, the volley clears all four cells, found in rows 3 to 9 after the shift,
        // and saves a ball count of 3.
        saveGame(2, 1, board, 0);
        start();
        fireUpColumn(400);
        Object[] saved = savedGame();
        assertEquals(3, (int) saved[2]);
        after = (LevelConfig[][]) saved[3];
        for (int row = 3; row <= 9; row += 2) {
            assertNull(after[row][3]);
        }
    }

    @Test
    public void returningVolleyAdvancesTheLevelAndSaves() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putInt("hiscore", 5).commit();
        LevelConfig[][] board = board();
        board[2][0] = new LevelConfig(7);
        // The column 0 brick is out of the volley's path and only shifts from row 2 to row 3 as
        // the level goes from 3 to 4. The stored hiscore of 5 is kept.
        saveGame(3, 1, board, 0);
        start();
        fireUpColumn(400);
        Object[] saved = savedGame();
        assertEquals(4, (int) saved[1]);
        assertEquals(7, ((LevelConfig[][]) saved[3])[3][0].initialCount);
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(app()).getInt("hiscore", 0));

        // Level 6 passes the stored 5, so hiscore follows it to 6.
        fireUpColumn(400);
        fireUpColumn(400);
        assertEquals(6, (int) savedGame()[1]);
        assertEquals(6, PreferenceManager.getDefaultSharedPreferences(app()).getInt("hiscore", 0));
    }

    @Test
    public void gameOverAndBackToTheMenu() throws Exception {
        LevelConfig[][] board = board();
        // This brick shifts into row 11, the last one, when the volley returns, and the saved
        // state becomes GAME_OVER.
        board[10][0] = new LevelConfig(1);
        saveGame(2, 1, board, 0);
        start();
        fireUpColumn(400);
        assertEquals(GameState.GAME_OVER, savedGame()[0]);

        saveGame(2, 1, board(), 0);
        start();
        fireUpColumn(20);
        // Moving the paddle to the far left 20 frames into the volley ends the game with ballCount
        // 0.
        tap(w() * 0.05f, belowLine());
        frames(400);
        assertEquals(GameState.GAME_OVER, savedGame()[0]);
        assertEquals(0, (int) field("ballCount"));

        // A tap near the top keeps the game-over screen. The centre goes to the menu, and the
        // menu's start spot begins a new game.
        tap(w() * 0.5f, h() * 0.2f);
        assertEquals(GameState.GAME_OVER, field("state"));
        tap(w() * 0.5f, h() * 0.5f);
        assertEquals(GameState.START_MENU, field("state"));
        tap(w() * 0.3f, h() * 0.45f);
        assertEquals(GameState.GAME, field("state"));
        assertEquals(1, (int) field("level"));
        assertEquals(1, (int) field("ballCount"));
        LevelConfig[][] bricks = field("bricks");
        // Row 0 is skipped; rows 1 to 11 must hold no brick from the lost game.
        for (int row = 1; row < bricks.length; row++) {
            for (LevelConfig cell : bricks[row]) {
                assertNull(cell);
            }
        }
    }

    @Test
    public void savedGameIsResumedAndABadFileStartsAtTheMenu() throws Exception {
        LevelConfig[][] board = board();
        board[5][6] = new LevelConfig(BrickType.DOUBLE, 12);
        saveGame(6, 4, board, 42f);
        start();
        assertEquals(GameState.GAME, field("state"));
        assertEquals(6, (int) field("level"));
        assertEquals(4, (int) field("ballCount"));
        assertEquals(42f, (float) field("paddleX"), 0f);
        assertEquals(12, ((LevelConfig[][]) field("bricks"))[5][6].initialCount);

        // These bytes lack the object-stream header, so ObjectInputStream throws on opening the
        // file. The view then starts at the menu with an empty board.
        try (FileOutputStream out = app().openFileOutput(STATE_FILE, 0)) {
            out.write("not a saved game".getBytes());
        }
        start();
        assertEquals(GameState.START_MENU, field("state"));
        assertNull(((LevelConfig[][]) field("bricks"))[5][6]);
    }

    @Test
    public void adsLoadOnlyOnlineAndShowWhenTheGameEnds() throws Exception {
        LevelConfig[][] board = board();
        board[10][0] = new LevelConfig(1);
        // interstitialAd is static and outlives earlier activities, so it is cleared to tell
        // whether a fresh one is made.
        AdHelper.interstitialAd = null;
        saveGame(2, 1, board, 0);
        start();
        InterstitialAd interstitial = AdHelper.interstitialAd;
        assertEquals(activity.getString(R.string.full), read(interstitial, "adUnitId"));
        assertTrue(interstitial.isLoaded());
        Object bannerRequest = read(BrickMainActivity.adView, "request");
        assertNotNull(bannerRequest);
        // Game over shows the interstitial, which the stub then reports as not loaded, and the
        // banner is given a new request object.
        fireUpColumn(400);
        assertEquals(GameState.GAME_OVER, field("state"));
        assertFalse(interstitial.isLoaded());
        assertNotSame(bannerRequest, read(BrickMainActivity.adView, "request"));

        boolean[] clicked = { false };
        BrickMainActivity.adView.setOnClickListener(v -> clicked[0] = true);
        tap(w() * 0.5f, h() * 0.5f);
        // From game over, the centre tap goes to the menu, where this spot performs a click on the
        // banner view.
        tap(w() * 0.7f, h() * 0.45f);
        assertTrue(clicked[0]);

        // With no active network, ConnectivityChecker reports offline, so the new activity
        // requests neither ad. The game still reaches game over without an interstitial.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AdHelper.interstitialAd = null;
        saveGame(2, 1, board, 0);
        start();
        assertNull(AdHelper.interstitialAd);
        assertNull(read(BrickMainActivity.adView, "request"));
        fireUpColumn(400);
        assertEquals(GameState.GAME_OVER, savedGame()[0]);
    }
}
