/*
 * Declares the typed view of the search overview layout: a search field and a results list, both
 * set once by the constructor. inflate creates it with the default binding component. The binding
 * holds no variables, so anything shown in these views has to be set on them directly.
 */
package de.weldetia.zennolin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;

/**
 * Binding for fragment_search_overview: the search field and the list of the matching messages.
 */
public abstract class FragmentSearchOverviewBinding extends ViewDataBinding {
  @NonNull
  public final SearchView searchField;

  @NonNull
  public final RecyclerView searchResults;

  protected FragmentSearchOverviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SearchView searchField, RecyclerView searchResults) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchField = searchField;
    this.searchResults = searchResults;
  }

  @NonNull
  public static FragmentSearchOverviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The cast narrows the generic result of inflateInternal to this type.
    return (FragmentSearchOverviewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search_overview, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
