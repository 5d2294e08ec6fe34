/*
 * Base for items in a sorted chat list, holding an item type beside the id kept by the parent
 * model. Items order by id, and content changes are reported through isChanged. The item type is
 * parcelled as its integer key after the parent's fields and mapped back through a lookup table
 * built once when the enum loads.
 */
package de.weldetia.zennolin.model;

import android.os.Parcel;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

import java.util.HashMap;
import java.util.Map;

public abstract class ChatBaseUIModel extends ChangeableBaseModel<ChatBaseUIModel> implements SortedListBaseElement<ChatBaseUIModel, Long> {

    private final ItemType itemType;

    public ChatBaseUIModel(ItemType itemType, long id) {
        this.itemType = itemType;
        setId(id);
    }

    public ChatBaseUIModel(Parcel parcel) {
        super(parcel);
        // findByKey returns null for a key that matches no ItemType.
        itemType = ItemType.findByKey(parcel.readInt());
    }

    @Override
    public int compareTo(@NonNull ChatBaseUIModel chatUIModel) {
        return Long.compare(getIDPrimitive(), chatUIModel.getIDPrimitive());
    }

    @Override
    public boolean isContentChanged(ChatBaseUIModel uiModel) {
        return isChanged(uiModel);
    }

    public ItemType getItemType() {
        return itemType;
    }

    @Override
    public int hashCode() {
        // The cast keeps only the low 32 bits of the id, so ids differing only above them share a
        // hash.
        return (int) getIDPrimitive();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(itemType.getTypeId());
    }

    public enum ItemType {
        BUTTON(0),
        CHAT_ITEM(1);

        /**
         * Filled in the static block from each constant's typeId: key 0 maps to BUTTON, key 1 to
         * CHAT_ITEM.
         */
        private static final Map<Integer, ItemType> map = new HashMap<>();

        static {
            for (ItemType itemType : ItemType.values()) {
                map.put(itemType.getTypeId(), itemType);
            }
        }

        private int typeId;

        ItemType(int typeId) {
            this.typeId = typeId;
        }


        public static ItemType findByKey(int key) {
            return map.get(key);
        }

        public int getTypeId() {
            return typeId;
        }
    }
}
