package app.scheduler;

import android.os.Handler;
import android.os.Looper;

/**
 * The holder's field is read once in the static block below; a null scheduler, or any failure,
 * goes to u1.ExceptionHelper.wrapOrThrow and the result is thrown, which fails MainScheduler's class initialization.
 */
public final class MainScheduler {
    public static final class MainHolder {
        public static final HandlerScheduler mainScheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }

    public static final HandlerScheduler scheduler;

    static {
        HandlerScheduler main;
        try {
            main = MainHolder.mainScheduler;
            if (main == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
        } catch (Throwable e) {
            throw u1.ExceptionHelper.wrapOrThrow(e);
        }

        scheduler = main;
    }
}
