/*
 * Names the four brick kinds a LevelConfig can hold; LevelConfig defaults to SIMPLE.
 */
package elnoren.studio.brickbreaker;

import java.io.Serializable;

enum BrickType implements Serializable {
    SIMPLE,
    DOUBLE,
    BALLS,
    RED_BALLS
}
