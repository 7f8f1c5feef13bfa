package app.filter;

import org.animation.render.effect.Effect;
import org.animation.render.effect.Frame;
import org.render.core.model.RenderContext;
import org.render.core.model.Spacing;

/** A render filter: the effect it draws for a frame, its size and the space around it. */
public class FilterBase {

    public Effect applyEffect(Frame frame) {
        return new Effect();
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public Spacing getSpacing(RenderContext context) {
        return new FloatSpacing(0f, 0f, 0f, 0f);
    }
}
