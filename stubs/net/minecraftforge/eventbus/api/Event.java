// Stand-in for Forge's Event (host), only what the mod uses.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.Annotation;

public class Event {
    public enum Result { DENY, DEFAULT, ALLOW }

    private boolean canceled;
    private Result result = Result.DEFAULT;

    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class) || hasSuperAnnotation(Cancelable.class);
    }

    private boolean hasSuperAnnotation(Class<? extends Annotation> a) {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            if (c.isAnnotationPresent(a)) return true;
        }
        return false;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean cancel) {
        if (!isCancelable()) {
            throw new UnsupportedOperationException("Attempted to call Event#setCanceled() on a non-cancelable event of type: " + getClass().getName());
        }
        canceled = cancel;
    }

    /**
     * The value is stored, but this stub has no getResult or hasResult to read it, unlike Forge's
     * Event.
     */
    public void setResult(Result value) {
        result = value;
    }
}
