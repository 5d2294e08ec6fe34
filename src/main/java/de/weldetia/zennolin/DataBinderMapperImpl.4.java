package de.weldetia.zennolin;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import de.weldetia.zennolin.databinding.FragmentChannelAdvancedSettingsBindingImpl;
import de.weldetia.zennolin.databinding.FragmentChatInfoBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCloudOverviewBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCryptoGenerateKeyBindingImpl;
import de.weldetia.zennolin.databinding.FragmentCryptoPasswordInputBindingImpl;

/**
 * Maps a layout id to the binding class for the layout file that was inflated. This part handles
 * ids 51 to 100. Each id belongs to one layout name, and two of them also have a landscape
 * variant.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_7 = 7;

  // Creates the binding for the internal layout ids 51 to 100, checking the view's layout tag.
  private final ViewDataBinding createLayoutBinding(DataBindingComponent component, View view,
      int layoutId, Object tag) {
    // Each case accepts only the tag strings listed in it. An id below 51 or above 100 matches no
    // case and reaches the null return at the end.
    switch(layoutId) {
        }
      }
        }
      }
      case 71: {
        if ("layout/fragment_channel_advanced_settings_0".equals(tag)) {
          return new FragmentChannelAdvancedSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_channel_advanced_settings is invalid. Received: " + tag);
      }
      case 85: {
        if ("layout/fragment_crypto_generate_key_0".equals(tag)) {
          return new FragmentCryptoGenerateKeyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_generate_key is invalid. Received: " + tag);
      }
      case 86: {
        if ("layout/fragment_crypto_password_input_0".equals(tag)) {
          return new FragmentCryptoPasswordInputBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_crypto_password_input is invalid. Received: " + tag);
      }
      // 100 is the highest id this method handles. A layout id above it gets null, not a binding.
    }
    // Reached only when layoutId is outside 51 to 100, since every case either returns a binding
    // or throws. A null result here therefore means this method does not know the id, never that a
    // tag was wrong.
    return null;
  }

}
