package elnoren.studio.brickbreaker;

public class BoundingBox {
    float framesInFlight = 0;
    float x;
    float y;
    float dx;
    float dy;

    /**
     * Sets position and per-frame step only; framesInFlight stays 0.
     */
    public BoundingBox(float x,float y,float dx, float dy) {
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
    }
}
