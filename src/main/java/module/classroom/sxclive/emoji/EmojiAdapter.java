/*
 * Binds EmojiBean items to the item_emoji layout, showing for each item the drawable that
 * EmojiManager's map assigns to its key.
 */
package module.classroom.sxclive.emoji;

import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import module.classroom.sxclive.R;

public class EmojiAdapter extends BaseQuickAdapter<EmojiBean,BaseViewHolder>{

    public EmojiAdapter(List<EmojiBean> data,int type,int num) {
        super(R.layout.item_emoji, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EmojiBean item) {
        String key = item.getKey();
        // The map is a raw LinkedHashMap, hence the cast; the key must be one of the map's keys,
        // such as those from getEmojiList, or the null lookup fails when unboxed.
        Integer integer = (Integer) EmojiManager.getInstance().getEmojiMap().get(key);
        // 为表情视图设置对应的图片资源
        helper.setImageResource(R.id.et_emoji,integer.intValue());
    }
}
