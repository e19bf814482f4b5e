/*
 * Lists the three game phases: start menu, active play and game over.
 */
package elnoren.studio.brickbreaker;

import java.io.Serializable;

enum GameState implements Serializable {
    START_MENU,
    GAME,
    GAME_OVER
}
