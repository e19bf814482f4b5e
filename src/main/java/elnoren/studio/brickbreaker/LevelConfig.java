/*
 * Holds a brick type and a count for a level; initialCount keeps the starting count while count
 * may change.
 */
package elnoren.studio.brickbreaker;

import java.io.Serializable;

class LevelConfig implements Serializable {
    BrickType type=BrickType.SIMPLE;
    int count;

    int initialCount;

    public LevelConfig(int c) {
        count = c;
        initialCount = c;
    }

    public LevelConfig(BrickType t, int c) {
        type = t;
        count = c;
        initialCount = c;
    }
}
