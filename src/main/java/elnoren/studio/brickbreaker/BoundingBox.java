package elnoren.studio.brickbreaker;

public class BoundingBox {
    float angle = 0;
    float x;
    float y;
    float width;
    float height;

    /**
     * Sets position and size only; angle stays 0.
     */
    public BoundingBox(float x,float y,float w, float h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }
}
