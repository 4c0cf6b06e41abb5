package com.obveren.raisedust.eneity;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.obveren.raisedust.BR;

import java.util.List;

/**
 * Message history of the older message centre.
 */
public class MessageHistory {

    private int flag;
    private List<MessageData> data;

    public int getFlag() {
        return flag;
    }

    public List<MessageData> getData() {
        return data;
    }

    /**
     * One history entry, bound by item_message_info. at is in epoch seconds; count is the text
     * shown as the content. The binding reacts to whole-object changes only, so setters notify
     * BR._all.
     */
    public static class MessageData extends BaseObservable {

        private String levelDescription;
        /**
         * Although it is named count, this is text shown as the message content, not a number.
         */
        private String count;
        private long at;

        @Bindable
        public String getLevelDescription() {
            return levelDescription;
        }

        public void setLevelDescription(String levelDescription) {
            this.levelDescription = levelDescription;
            // BR._all refreshes every @Bindable getter at once, including getCount, which has no
            // setter of its own.
            notifyPropertyChanged(BR._all);
        }

        @Bindable
        public String getCount() {
            return count;
        }

        @Bindable
        public long getAt() {
            return at;
        }

        /**
         * The time stays in epoch seconds, as noted above.
         */
        public void setAt(long at) {
            this.at = at;
            notifyPropertyChanged(BR._all);
        }
    }
}
