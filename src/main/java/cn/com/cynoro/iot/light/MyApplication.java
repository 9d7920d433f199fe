package cn.com.cynoro.iot.light;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.com.cynoro.iot.light.bean.DeviceIdentifierBean;

/**
 * The app class (the manifest names it): adds the products the app may add (filterDeviceList) and a
 * store of objects kept for the running process (dataStorage).
 */
public class MyApplication extends BaseApplication {

    public static MyApplication instance;

    private List<DeviceIdentifierBean> filterDeviceList = new ArrayList<>();
    private final Map<String, Object> dataStorage = new HashMap<>();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public List<DeviceIdentifierBean> getFilterDeviceList() {
        return filterDeviceList;
    }

    public void setFilterDeviceList(List<DeviceIdentifierBean> filterDeviceList) {
        this.filterDeviceList = filterDeviceList;
    }

    public Map<String, Object> getDataStorage() {
        return dataStorage;
    }
}
