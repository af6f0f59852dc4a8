// Stand-in for the awesomeimagepicker library's picker: lists the pictures in the device's Pictures
// and DCIM folders; a tap returns it, up to "limit" of them, as the "images" extra.
package in.myinnos.awesomeimagepicker.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import in.myinnos.awesomeimagepicker.models.Image;

import java.io.File;
import java.util.ArrayList;

public class AlbumSelectActivity extends Activity {
    private final ArrayList<Image> pictures = new ArrayList<>();
    private final ArrayList<Image> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the top level of Pictures and DCIM is listed, where the library queries MediaStore
        // for all images.
        for (String folder : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM}) {
            File[] files = Environment.getExternalStoragePublicDirectory(folder).listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                String name = files[i].getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    pictures.add(new Image(files[i].getName(), files[i].getAbsolutePath()));
                }
            }
        }
        ArrayList<String> names = new ArrayList<>();
        for (Image picture : pictures) {
            names.add(picture.name);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chosen.add(pictures.get(position));
                // Returns as soon as the limit is reached, with no way to confirm fewer, unlike
                // the library's picker.
                if (chosen.size() >= getIntent().getIntExtra("limit", 1)) {
                    setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("images", chosen));
                    finish();
                }
            }
        });
        setContentView(list);
    }
}
