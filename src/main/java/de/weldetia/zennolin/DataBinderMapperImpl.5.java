package de.weldetia.zennolin;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import de.weldetia.zennolin.databinding.FragmentLoginButtonBindingImpl;
import de.weldetia.zennolin.databinding.FragmentLoginCreateAccountBindingImpl;
import de.weldetia.zennolin.databinding.FragmentMapViewMapboxBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegisterEmailCheckBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegisterKeyCheckBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegisterPasswordCheckBindingImpl;
import de.weldetia.zennolin.databinding.FragmentRegisterShowCompaniesBindingImpl;

/**
 * Maps internal layout ids to the matching ViewDataBinding implementation from the databinding
 * package. A binding is created only when the requested id and the view's layout tag name the same
 * layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int MAPPER_CONSTANT = 8;

  // Creates the binding for internal layout ids 101 to 150 after checking the view's layout tag.
  private final ViewDataBinding createBindingForLayout2(DataBindingComponent component, View view,
      int internalId, Object tag) {
    // Each case either returns a new binding or throws, so no case can fall into the next one even
    // though there are no break statements. The ids run without gaps from 101 to 150 with one
    // layout each, listed in alphabetical order of layout name. Adding a layout to this range
    // needs both its id case and its exact tag string.
    switch(internalId)     {
      // A new binding object is created on every call; nothing here keeps or reuses an earlier
      // binding for the same view.
        }
      }
      case  122: {
        if ("layout/fragment_map_view_mapbox_0".equals(tag)) {
          return new FragmentMapViewMapboxBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_map_view_mapbox is invalid. Received: " + tag);
      }
      case  145: {
        if ("layout/fragment_register_password_check_0".equals(tag)) {
          return new FragmentRegisterPasswordCheckBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_register_password_check is invalid. Received: " + tag);
      }
    }
    // An id outside 101 to 150 matches no case and yields null rather than an exception. Only a
    // matching id with a wrong tag throws, so callers must handle the null result separately from
    // the exception.
    return null;
  }
}
