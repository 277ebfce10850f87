/*
 * A folder of launcher icons that can be saved to and read back from an app-private file through
 * Java serialization, using MainActivity's static context.
 */
package com.eltero.advanced.version;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

class Folder implements Serializable {

    /**
     * Only the three-argument constructor creates positions; the empty constructor leaves it null,
     * and neither constructor sets packNames.
     */
    ArrayList<Integer> positions;
    ArrayList<String> packNames;
    String folderName;
    int iconWidth, iconHeight;
    /**
     * Deserialization checks this fixed value, so changing it makes files saved earlier fail to
     * load with InvalidClassException.
     */
    private static final long serialVersionUID = 1l;

    public Folder() {

    }

    public Folder(String folderName, int w, int h) {
        this.folderName = folderName;
        this.iconWidth = w;
        this.iconHeight = h;

        positions = new ArrayList<>();
    }

    /**
     * Writes the whole object to an app-private file named by folderName, replacing any earlier
     * file of that name, so folderName must be set first.
     */
    public void save() throws IOException {
        FileOutputStream fos = MainActivity.ctx.openFileOutput(folderName,
                Context.MODE_PRIVATE);

        ObjectOutputStream os = new ObjectOutputStream(fos);

        os.writeObject(this);

        os.close();

    }

    /**
     * Returns a new Folder read from the named file and leaves this instance unchanged, so callers
     * must use the returned object.
     */
    public Folder load(String name) throws StreamCorruptedException, IOException, ClassNotFoundException {
        FileInputStream fis = MainActivity.ctx.openFileInput(name);

        ObjectInputStream is = new ObjectInputStream(fis);

        Folder fold = (Folder) is.readObject();

        is.close();

        return fold;
    }
}
