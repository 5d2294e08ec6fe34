package androidx.databinding;

/**
 * DataBindingUtil instantiates this class by name; the data-binding compiler normally generates
 * it into the app. It hands every lookup on to the app's own mapper, which lists the library
 * mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new de.weldetia.zennolin.DataBinderMapperImpl());
    }
}
