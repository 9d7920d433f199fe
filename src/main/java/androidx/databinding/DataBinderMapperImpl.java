package androidx.databinding;

/**
 * The app-wide mapper that DataBindingUtil loads. Each added module mapper brings the mappers it
 * collects as dependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new cn.com.cynoro.iot.light.DataBinderMapperImpl());
    addMapper(new cn.com.cynoro.tool.DataBinderMapperImpl());
  }
}
