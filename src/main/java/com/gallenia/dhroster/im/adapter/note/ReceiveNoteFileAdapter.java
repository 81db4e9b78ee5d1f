/*
 * Binds note attachment entries to list rows, showing the file name, a size-and-date line, and an
 * icon picked from the file URL's extension. Rows are recycled through a ViewHolder kept in the
 * view tag, and the list is held by reference and returned as-is by getList.
 */
package com.gallenia.dhroster.im.adapter.note;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallenia.dhroster.R;
import com.gallenia.dhroster.im.bean.note.NoteFileEntity;
import com.gallenia.dhroster.util.FileUtil;

import java.text.SimpleDateFormat;
import java.util.List;

public class ReceiveNoteFileAdapter extends BaseAdapter{
    List<NoteFileEntity> list;
    private Activity activity;

    public  ReceiveNoteFileAdapter(Activity activity, List<NoteFileEntity> list) {
        this.list = list;
        this.activity = activity;
    }

    public List<NoteFileEntity> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.chat_note_receive_file_listitem, parent, false);
            holder.tv_file_name = (TextView) convertView.findViewById(R.id.tv_file_name);
            holder.iv_file_icon = (ImageView) convertView.findViewById(R.id.iv_file_icon);
            holder.tv_file_size = (TextView) convertView.findViewById(R.id.tv_file_size);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        NoteFileEntity noteFileEntity = list.get(position);
        if(noteFileEntity != null){
            holder.tv_file_name.setText(noteFileEntity.getFileName());
            // Joins the size text and the formatted creation time with " | ".
            holder.tv_file_size.setText(noteFileEntity.getFilesize()+" | "+getDate(noteFileEntity.getCreated_at()));
            // The type is the text after the last '.'; for example, ".../report.pdf" gives "pdf".
            // Without a dot, lastIndexOf gives -1, so the whole URL is passed on. A null URL
            // throws here.
            String type = noteFileEntity.getFileUrl().substring(noteFileEntity.getFileUrl().lastIndexOf(".") + 1);
            // Decodes the icon bitmap from the resource id that FileUtil returns for the type, on
            // every bind.
            Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), FileUtil.getFileIcon(type));
            holder.iv_file_icon.setImageBitmap(bm);
        }
        return convertView;
    }

    /**
     * Converts seconds to epoch milliseconds as a long before formatting; DateFormat.format
     * accepts a Number as milliseconds.
     */
    private String getDate(long seconds) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return dateFormat.format(seconds * 1000);
    }

    class ViewHolder{
        ImageView iv_file_icon;
        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_file_time;
    }
}
