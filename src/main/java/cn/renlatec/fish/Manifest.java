/*
 * Holds the app's custom permission name as a string constant.
 */
package cn.renlatec.fish;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.easemob.chatuidemo.permission.C2D_MESSAGE";
    }
}
