package elnoren.studio.brickbreaker;

import java.io.Serializable;

class Particle implements Serializable {

    public float x;
    public float y;
    public float vx;
    public float vy;
    public int life = (int)(Math.random()*30);

    public Particle(float x, float y)
    {
        this.x = x;
        this.y = y;
        // Each velocity component falls in the range [-10, 10); for example, a random value of
        // 0.75 gives 15 - 10 = 5.
        this.vx = (float)(Math.random()*20-10);
        this.vy = (float)(Math.random()*20-10);
        // Replaces the field initializer's value, so life ends up between 0 and 34.
        this.life = (int)(Math.random()*35);
    }
}
