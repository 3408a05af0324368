/*
 * Abstract base for a settings store kept in a named, private SharedPreferences file. The file is
 * opened on the first getSP call and reused afterwards. Subclasses supply writing, reading,
 * reading into a given object of type T, and clearing.
 */
package cn.renlatec.fish.db.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置的基类
 */
public abstract class BaseSp<T> {
    // 上下文
    private Context context;
    private SharedPreferences sharedPreferences;
    // SP的名字
    private String spName;

    public BaseSp(Context context, String spName) {
        this.context = context;
        this.spName = spName;
        sharedPreferences = null;
    }

    /**
     * Opens the file only on the first call and keeps it, so later calls return the same cached
     * instance.
     */
    public SharedPreferences getSP() {
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(this.spName, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public abstract void write(T t) throws Exception;


    /**
     * 读取某个开关的状态
     */
    public abstract T read() throws Exception;

    /**
     * 清空整个数据表
     */
    public abstract void clear();

    /**
     * 读取值T
     */
    public abstract void read(T t) throws Exception;

}
