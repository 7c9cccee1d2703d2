package app.util;

/**
 * Whitespace-only strings such as " " do not count as empty here.
 */
public class StringUtils {
    //static 方法属于类，而不属于某个实例
    //直接通过类名调用，不需要实例化类
    public static boolean isEmpty(String text) {
        //检查字符串是否为空
        return text == null || text.isEmpty();
        //用&& 或 ||连接多个布尔表达式
    }
}
