package com.mob.guard;

/** Auto-generated class, don't modify. */
public final class R {
    public static final class string {
        /** The application name. */
        public static final int app_name=0x7f080000;
    }
}
