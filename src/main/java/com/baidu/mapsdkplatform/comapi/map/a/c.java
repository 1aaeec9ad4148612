/*
 * Draws recorded tracks on a map view as a dedicated layer and reports animation progress and
 * moving positions back to a listener. A manager is built around either a surface or a texture map
 * view and adds its own layer to that view. a() must run next: it creates the overlay listener and
 * registers the handler for engine messages 65302 and 65303. a(TraceOptions) attaches that
 * listener to the options' overlay and passes the overlay to an executor, and c(TraceOverlay)
 * turns the overlay's settings and points into draw data for the layer. c() undoes the
 * registration, removes the layer and marks the manager destroyed.
 */
package com.baidu.mapsdkplatform.comapi.map.a;

import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.map.track.TraceAnimationListener;
import com.baidu.mapapi.map.track.TraceOptions;
import com.baidu.mapapi.map.track.TraceOverlay;
import com.baidu.mapapi.model.CoordUtil;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.MapSurfaceView;
import com.baidu.platform.comapi.map.MapTextureView;
import com.baidu.platform.comapi.map.af;
import com.baidu.platform.comapi.map.ao;
import com.baidu.platform.comapi.map.aq;
import com.baidu.platform.comapi.util.h;
import com.baidu.platform.comapi.util.i;
import com.baidu.platform.comjni.engine.MessageProxy;

import java.util.ArrayList;
import java.util.List;

public class c {

    // 1: MapSurfaceView, 2: MapTextureView
    private int mapViewType = 1;
    private TraceMessageHandler traceMessageHandler = new TraceMessageHandler();
    /**
     * Volatile so that a true set by c() on one thread is visible to callers of d() on another.
     */
    private volatile boolean destroyed = false;

    private TraceAnimationListener traceAnimationListener;
    /**
     * Layer added to the view by the constructor; it stays null when the constructor got a null
     * view, and the methods that use it check for that first.
     */
    com.baidu.mapsdkplatform.comapi.map.a.a a;
    private b overlayListener;

    private MapSurfaceView mapSurfaceView;
    private MapTextureView mapTextureView;

    com.baidu.mapsdkplatform.comapi.map.d b;

    /**
     * 处理轨迹动画进度（65302）和移动位置（65303）消息
     */
    private class TraceMessageHandler extends h {

        TraceMessageHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void a(Message msg) {
            if (msg.what == 65302) {
                // arg1 is forwarded only in the range 1 to 1000 and divided by 10 with integer
                // division, so 1000 reports 100 and 555 reports 55.
                if (msg.arg1 > 0 && msg.arg1 <= 1000 && c.this.traceAnimationListener != null) {
                    c.this.traceAnimationListener.onTraceAnimationUpdate(msg.arg1 / 10);
                }
                // Checked separately from arg1, so a single message can produce both an update
                // call and a finish call.
                if (msg.arg2 == 1 && c.this.traceAnimationListener != null) {
                    c.this.traceAnimationListener.onTraceAnimationFinish();
                }
            } else if (msg.what == 65303) {
                if (c.this.traceAnimationListener != null) {
                    // Both integer args are scaled down by 100, with arg2 as the first coordinate
                    // and arg1 as the second, before mc2ll converts them; e.g. arg2 480000000
                    // becomes 4800000.0.
                    LatLng latLng = CoordUtil.mc2ll(
                            new GeoPoint(msg.arg2 / 100.f, msg.arg1 / 100.f));
                    c.this.traceAnimationListener.onTraceUpdatePosition(latLng);
                }
            }

        }
    }

    public c(MapSurfaceView mapSurfaceView) {
        // A null view leaves every field at its default, including a null layer, so most later
        // calls return early through their null checks.
        if (mapSurfaceView == null) {
            return;
        }
        a = new com.baidu.mapsdkplatform.comapi.map.a.a();
        this.mapSurfaceView = mapSurfaceView;
        b = mapSurfaceView.getBaseMap();
        mapSurfaceView.addOverlay(a);
        a.SetOverlayShow(true);
        mapViewType = 1;
    }

    public c(MapTextureView mapTextureView) {
        if (mapTextureView == null) {
            return;
        }
        a = new com.baidu.mapsdkplatform.comapi.map.a.a();
        this.mapTextureView = mapTextureView;
        b = mapTextureView.getBaseMap();
        mapTextureView.addOverlay(a);
        a.SetOverlayShow(true);
        mapViewType = 2;
    }

    /**
     * Must run before a(TraceOptions): that method copies overlayListener onto each overlay, which
     * would otherwise be null. It also lets progress and position messages reach the handler.
     */
    public void a() {
        overlayListener = new d(this);
        MessageProxy.registerMessageHandler(65302, traceMessageHandler);
        MessageProxy.registerMessageHandler(65303, traceMessageHandler);
    }

    /**
     * 在地图上添加轨迹
     * @param options 轨迹参数类
     * @return 添加并加载后的轨迹覆盖物
     */
    public TraceOverlay a(TraceOptions options) {
        if (options == null) {
            return null;
        }
        TraceOverlay overlay = options.getOverlay();
        overlay.mListener = overlayListener;
        // Layer setup is handed to the executor from i.b() through the runnable e; the overlay is
        // returned without waiting on that task.
        i.b().execute(new e(this, overlay));
        return overlay;
    }

    /**
     * Package-visible route to the private a(TraceOverlay) for code in this package that holds a
     * manager.
     */
    static boolean access$3900(c manager, TraceOverlay overlay) {
        return manager.a(overlay);
    }

    private boolean a(final TraceOverlay overlay) {
        if (overlay == null || a == null) {
            return false;
        }
        // The result is false on every path; the only effect is this call, when both the overlay
        // and the layer exist.
        c(overlay);
        return false;
    }

    public void b() {
        if (a == null) {
            return;
        }
        a.clear();
        a.a();
    }

    final void b(final TraceOverlay overlay) {
        if (overlay == null || a == null) {
            return;
        }
        // The layer is cleared on the calling thread before the overlay is passed to the executor
        // through f.
        a.clear();
        i.b().execute(new f(this, overlay));
    }

    /**
     * 配置图层参数，添加入图层
     */
    final void c(final TraceOverlay overlay) {
        if (a == null || overlay == null) {
            return;
        }

        boolean isAnimate = overlay.isAnimate();
        int animationTime = overlay.getAnimationTime();
        int animationDuration = overlay.getAnimationDuration();
        int animateType = overlay.getAnimationType();
        // Animation settings reach the layer before the draw data, in the order flag, time,
        // duration, type.
        a.a(isAnimate, animationTime, animationDuration, animateType);

        af drawInfo = new af(
                new ao().a(0xFF0EFF96).b(14)
        );
        // Null when the overlay has no point list, and that null is passed straight on to
        // drawInfo.
        List<GeoPoint> mPoints = d(overlay);
        drawInfo.a(mPoints);
        aq lineInfo = new aq();
        lineInfo.d(1032);
        lineInfo.a(overlay.getColor());
        lineInfo.b(overlay.getWidth());
        drawInfo.a(lineInfo);
        drawInfo.c = overlay.isTrackMove();
        a.a(drawInfo);
    }

    private List<GeoPoint> d(final TraceOverlay overlay) {
        if (overlay == null || overlay.getPoints() == null) {
            return null;
        }
        LatLngBounds.Builder latLngBoundsBuilder = new LatLngBounds.Builder();
        List<GeoPoint> points = new ArrayList<>();
        // Each LatLng becomes a GeoPoint through ll2mc in input order; an empty point list yields
        // an empty list.
        for (LatLng latlng : overlay.getPoints()) {
            points.add(CoordUtil.ll2mc(latlng));
            latLngBoundsBuilder.include(latlng);
        }
        return points;
    }

    /**
     * 销毁轨迹图层
     */
    public void c() {
        MessageProxy.unRegisterMessageHandler(65302, traceMessageHandler);
        MessageProxy.unRegisterMessageHandler(65303, traceMessageHandler);
        // mapViewType stays at its default of 1 when the constructor got a null view; the stored
        // view is then null, so nothing is removed.
        if (mapViewType == 1 && mapSurfaceView != null) {
            mapSurfaceView.removeOverlay(a);
        } else if (mapViewType == 2 && mapTextureView != null) {
            mapTextureView.removeOverlay(a);
        }
        if (traceAnimationListener != null) {
            traceAnimationListener = null;
        }
        // Set last; nothing in this class sets it back to false.
        destroyed = true;
    }

    public boolean d() {
        return destroyed;
    }

    /**
     * 增加轨迹点绘制、移动监听
     * @param listener 轨迹动画监听
     */
    public void a(TraceAnimationListener listener) {
        // Replaces any earlier listener; passing null stops callbacks, because the handler checks
        // for null before each call.
        this.traceAnimationListener = listener;
    }
}
