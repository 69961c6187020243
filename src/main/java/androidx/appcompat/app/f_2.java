package androidx.appcompat.app;

public final class f_2 {
    public static StringBuilder b(String s) {
        return new StringBuilder(s);
    }
}
