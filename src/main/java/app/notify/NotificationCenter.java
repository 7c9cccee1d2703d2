/*
 * Routes calls by event ID to one registered NFEventHandler per ID, which invokes the named method
 * on its target. Callers register a target and method, then post events. post delivers through a
 * small pool of reused NFEvent objects, while postForString builds a fresh event and returns the
 * handler's result as text. The handler map lives on the singleton, but the event pool is static.
 * Posting to an ID with no handler does nothing and yields null or an empty string.
 */
package app.notify;

import com.hy.event.NFEvent;
import com.hy.event.NFEventHandler;

import app.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * @Description 事件通知中心。用于Activity/Fragment以及web之间等成本最低的数据传输回调。
 **/
public class NotificationCenter {

    /**
     * Shared pool of cleaned events. dispatchEvent refills it up to 10 entries, and obtainEvent
     * takes from the front.
     */
    private static final List<NFEvent> eventPool = new ArrayList<>();

    static NotificationCenter instance;

    /**
     * 创建一个事件分发的HashMap,负责事件的添加查询，使用getInstance获取保持一个实例
     */
    private final Map<String, NFEventHandler> handlers = new HashMap<>();

    NotificationCenter() {
    }

    /*******************************************************************
     * 静态方法，用于直接对外提供调用，一般使用以下3个进行分发和接收处理事件就可以
     *******************************************************************/

    /**
     * 发送事件，不区分参数类型
     */
    public static void post(String eventID, String method, Object... paramObjects) {
        getInstance().send(eventID, method, paramObjects);
    }

    public static String postForString(String eventID, String method, Object... paramObjects) {
        return getInstance().sendForString(eventID, method, paramObjects);
    }

    /**
     * 事件注册，使得可以接收改ID的事件回调
     */
    public static void register(String eventID, Object target, String method) {
        getInstance().addHandler(eventID, target, method);
    }

    /*******************************************************************
     * 分割 成员变量 +成员方法
     *******************************************************************/

    public static NotificationCenter getInstance() {
        if (instance == null) {
            instance = new NotificationCenter();
        }
        return instance;
    }

    /**
     * Takes the first pooled event and resets it with the new data, or builds a new one when the
     * pool is empty. If an exception occurs, it is logged and the result may be null, which
     * dispatchEvent skips.
     */
    private NFEvent obtainEvent(String eventID, String method, Object... paramObjects) {
        NFEvent event = null;
        try {
            if (eventPool != null && eventPool.size() > 0) {
                event = eventPool.get(0);
                eventPool.remove(event);
            }
            if (event == null) {
                event = new NFEvent(eventID, method, paramObjects);
            } else {
                event.reset(eventID, method, paramObjects);
            }
        } catch (Exception e) {
            Logger.logError("NFNotification getNFEvent=" + e.toString());
        }
        return event;
    }

    private void dispatchEvent(NFEvent event) {
        if (event != null) {
            try {
                // If the handler throws, clean and pooling are skipped, so that event is dropped
                // rather than reused.
                Objects.requireNonNull(handlers.get(event.mEventId)).handleEvent(event);
                event.clean(); //event handle,运行完成后，要把前一个事件的数据cache先清空
                if (eventPool != null && eventPool.size() < 10) {
                    eventPool.add(event);//这样只是缓存10个事件对象以便复用
                }
            } catch (Exception e) {
                Logger.logError("NFNotification push=" + e.toString());
            }
        }
    }

    public void send(String eventID, String method, Object... paramObjects) {
        if (handlers.containsKey(eventID)) {
            NFEvent event = obtainEvent(eventID, method, paramObjects);
            dispatchEvent(event);
        }
    }

    public Object sendForResult(String eventID, String method, Object... paramObjects) {
        if (handlers.containsKey(eventID)) {
            NFEvent event;
            // A single argument is passed on by itself rather than wrapped in an array, and this
            // path never uses the pool.
            if (paramObjects != null && paramObjects.length == 1) {
                event = new NFEvent(eventID, method, paramObjects[0]);
            } else {
                event = new NFEvent(eventID, method, paramObjects);
            }
            return Objects.requireNonNull(handlers.get(event.mEventId)).getHandleEvent(event);
        }
        return null;
    }

    public String sendForString(String eventID, String method, Object... paramObjects) {
        Object result = sendForResult(eventID, method, paramObjects);
        if (result != null) {
            return result.toString();
        }
        return "";
    }

    public void addHandler(String eventID, Object target, String method) {
        // Only the first registration for an ID is kept; later ones with other targets are
        // ignored.
        if (!handlers.containsKey(eventID)) {
            NFEventHandler handler = new NFEventHandler(target, method);
            handlers.put(eventID, handler);
        }
    }
}
