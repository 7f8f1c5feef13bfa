package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by name: the data-binding compiler writes it for an app. It
 * merges the app's own mapper (and, through its dependencies, the base adapters' mapper).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.melvonex.whilelife.DataBinderMapperImpl());
  }
}
