/*
 * Turns a Baidu POI search result into numbered map markers and reports marker clicks back as POI
 * indexes. createOverlayOptions builds at most ten markers, which rebuildOverlays places on the
 * map. Each marker carries its source index in an extra bundle, which onMarkerClick reads and
 * passes to the overridable onPoiMarkerClick.
 */
package unnamed;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示 poi 结果的 overlay 管理器，最多显示 10 条 poi。
 */

public class PoiOverlayManager extends OverlayManager {
	private PoiResult poiResult      = null;
	private static final int  MAX_MARKERS    = 10;

	/**
	 * 构造函数
	 * 
	 * @param baiduMap
	 *            该覆盖物管理器所属的 BaiduMap
	 */
	public PoiOverlayManager(BaiduMap baiduMap) {
		super(baiduMap);
	}

	/**
	 * 设置 poi 检索结果
	 * 
	 * @param poiResult
	 *            poi 检索结果,即 poi 查询后获取的结果
	 */
	public void setPoiResult(PoiResult poiResult) {
		this.poiResult  = poiResult;
	}

	/**
	 * @return 所有 Poi 覆盖物的 Option 列表
	 */
	@Override
	public final List<OverlayOptions> createOverlayOptions() {
		// Null is returned when there is no result or no POI list, and the base class then adds no
		// markers.
		List<OverlayOptions> markerList = null ;
		if(poiResult == null || poiResult.getAllPoi() == null){

		}
		else {
			markerList     = new ArrayList<OverlayOptions>();
			int overlaySize = 0;
			// POIs without a location are skipped and not counted, so icons stay numbered 1 to 10
			// while the stored index is the POI's position in the full list. For example, if POI 0
			// has no location, POI 1 gets Icon_mark1.png and index 1.
			for (int i = 0; i < poiResult.getAllPoi().size() && overlaySize < MAX_MARKERS ; i++) {
				if(poiResult.getAllPoi().get(i).location == null){
					continue;
				}
				overlaySize++ ;
				Bundle bundle = new Bundle();
				bundle.putInt("index", i);
				markerList.add(new MarkerOptions()
						.icon(BitmapDescriptorFactory
								.fromAssetWithDpi("Icon_mark" + (overlaySize) + ".png"))
						.extraInfo(bundle)
						.position(poiResult.getAllPoi().get(i).location));
			}
		}
		return markerList;
	}

	/**
	 * 获取 poi 结果
	 * 
	 * @return 返回 poi 检索到的结果
	 */
	public PoiResult getPoiResult() {
		return poiResult;
	}

	/**
	 * 覆写此方法以改变默认点击行为
	 * 
	 * @param index
	 *            被点击的 poi 在
	 *            {@link com.baidu.mapapi.search.poi.PoiResult#getAllPoi()}
	 *            中的索引
	 * @return true 或 false
	 */
	public boolean onPoiMarkerClick(int index) {
		return false;
	}

	@Override
	public final boolean onMarkerClick(Marker marker) {
		// Only markers that this manager added and that carry extra info are passed on; every
		// other marker returns false.
		if (overlays.contains(marker)) {
			if (marker.getExtraInfo() != null) {
				return onPoiMarkerClick(marker.getExtraInfo().getInt("index"));
			}
		}
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
