/*
 * Keeps a group of map overlays in step with whatever a subclass's createOverlayOptions returns.
 * rebuildOverlays removes the previous overlays from the map, gathers fresh options, adds each one
 * to the map and keeps the returned handles. clearOverlays removes those handles and empties both
 * lists, and zoomToFitOverlays frames the map on the marker overlays. Every public method does
 * nothing when no map was given.
 */
package unnamed;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示一组覆盖物的管理器,其派生类通过复写createOverlayOptions()来指定所要显示的一组覆盖物。
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener,
		BaiduMap.OnPolylineClickListener {
	/**
	 * 覆盖物管理器所属的地图
	 */
	BaiduMap baiduMap       = null;
	/**
	 * Options from the last rebuild; clearOverlays empties this list together with overlays.
	 */
	private List<OverlayOptions> overlayOptions = null;
	/**
	 * Handles returned by addOverlay. The field is package-visible so that subclasses can check
	 * whether a clicked marker is one of theirs.
	 */
	List<Overlay>         overlays       = null;

	/**
	 * 构造函数
	 * 
	 * @param baiduMap
	 *            该覆盖物管理器所属的 BaiduMap
	 */
	public OverlayManager(BaiduMap baiduMap) {
		this.baiduMap = baiduMap;
		if (overlayOptions == null) {
			overlayOptions = new ArrayList<OverlayOptions>();
		}
		if (overlays == null) {
			overlays = new ArrayList<Overlay>();
		}
	}

	/**
	 * 将所有Overlay 添加到地图上
	 */
	public final void rebuildOverlays() {
		if (baiduMap == null) {
			return;
		}
		clearOverlays();
		List<OverlayOptions> list = createOverlayOptions();
		// A null option list adds nothing, so the map is left empty after the clear above.
		if (list != null) {
			overlayOptions.addAll(createOverlayOptions());
		}
		for (OverlayOptions option : overlayOptions) {
			overlays.add(baiduMap.addOverlay(option));
		}
	}

	/**
	 * 将所有Overlay 从 地图上消除
	 */
	public final void clearOverlays() {
		if (baiduMap == null) {
			return;
		}
		for (Overlay marker : overlays) {
			marker.remove();
		}
		overlayOptions.clear();
		overlays.clear();
	}

	/**
	 * 缩放地图，使所有Overlay都在合适的视野内 注： 该方法只对Marker类型的overlay有效
	 */
	public void zoomToFitOverlays() {
		if (baiduMap == null) {
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		// With no overlays the map status is left unchanged. Overlays that are not markers add no
		// points to the bounds.
		if (overlays.size() > 0) {
			for (Overlay overlay : overlays) {
				if (overlay instanceof Marker) {
					builder.include(((Marker) overlay).getPosition());
				}
			}
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder
					.build()));
		}
	}

	/**
	 * 覆写此方法以设置要管理的Overlay
	 * 
	 * @return 所有 Overlay 的选项信息
	 */
	public abstract List<OverlayOptions> createOverlayOptions();
}
