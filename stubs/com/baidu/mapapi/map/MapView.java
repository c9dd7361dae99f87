// Stand-in for Baidu map's MapView (the SDK holds native code for devices only; the map is a
// renderer): a plain view group that keeps its BaiduMap and draws, around the map status's centre, a
// grid and the markers added; a tap is converted to a LatLng around the centre and reported to the
// OnMapClickListener; a drag moves the centre (when gestures are enabled), the zoom buttons zoom.
// Children, as the device's: 0 the map, 1 the logo, 2 the zoom buttons, 3 the scale.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {

    private final BaiduMap map;
    private final Surface surface;
    private final LinearLayout zoomControls;
    private final TextView scale;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        surface = new Surface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        TextView logo = new TextView(context);
        logo.setText("地图");
        logo.setTextSize(10);
        logo.setTextColor(Color.GRAY);
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));

        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomButton(context, "+", 1));
        zoomControls.addView(zoomButton(context, "−", -1));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));

        scale = new TextView(context);
        scale.setTextSize(10);
        scale.setTextColor(Color.DKGRAY);
        addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        updateScale();
    }

    private Button zoomButton(Context context, String text, int step) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMapStatus().zoom + step)));
        return button;
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showScaleControl(boolean show) {
        scale.setVisibility(show ? VISIBLE : GONE);
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * The loaded callback fires one main-loop turn after attachment, with no map data fetched,
     * whereas the Baidu SDK reports onMapLoaded once its map has loaded.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 投递到布局之后
        post(map::onLoaded);
    }

    void onStatusChanged() {
        updateScale();
        surface.invalidate();
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    /** 每 dp 的经度度数 */
    private double degreesPerDp() {
        return 360.0 / (256.0 * Math.pow(2, map.getMapStatus().zoom));
    }

    private double latScale() {
        return Math.cos(Math.toRadians(map.getMapStatus().target.latitude));
    }

    private void updateScale() {
        // 100dp 对应的距离
        double metres = degreesPerDp() * 100 * 111320 * latScale();
        scale.setText(metres >= 1000 ? String.format("%.1f公里", metres / 1000) : String.format("%.0f米", metres));
    }

    /** 屏幕点（相对地图视图）转经纬度 */
    LatLng fromScreen(float x, float y) {
        LatLng centre = map.getMapStatus().target;
        double k = degreesPerDp();
        double dx = (x - surface.getWidth() / 2f) / density();
        double dy = (y - surface.getHeight() / 2f) / density();
        return new LatLng(centre.latitude - dy * k * latScale(), centre.longitude + dx * k);
    }

    /** 地图底色和标注 */
    private class Surface extends View {

        private final GestureDetector detector;

        Surface(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(0xf5, 0xf3, 0xef));
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    map.onTap(fromScreen(e.getX(), e.getY()));
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (!map.gesturesEnabled()) {
                        return false;
                    }
                    LatLng target = fromScreen(getWidth() / 2f + distanceX, getHeight() / 2f + distanceY);
                    map.setMapStatus(MapStatusUpdateFactory.newLatLng(target));
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (map.gesturesEnabled() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return detector.onTouchEvent(event) || super.onTouchEvent(event);
        }

        /**
         * Only the plain background colour and the marker icons are drawn here, with no tiles,
         * roads or labels, unlike the Baidu SDK's MapView, which renders the map itself.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            LatLng centre = map.getMapStatus().target;
            double k = degreesPerDp();
            for (MarkerOptions marker : map.markers) {
                LatLng p = marker.getPosition();
                if (p == null || marker.icon == null) {
                    continue;
                }
                Drawable icon = marker.icon.drawable(getContext());
                if (icon == null) {
                    continue;
                }
                float x = (float) (getWidth() / 2f + (p.longitude - centre.longitude) / k * density());
                float y = (float) (getHeight() / 2f - (p.latitude - centre.latitude) / (k * latScale()) * density());
                int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (32 * density());
                int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (32 * density());
                // 图标底边中点对准位置
                icon.setBounds((int) (x - w / 2f), (int) (y - h), (int) (x + w / 2f), (int) y);
                icon.draw(canvas);
            }
        }
    }
}

