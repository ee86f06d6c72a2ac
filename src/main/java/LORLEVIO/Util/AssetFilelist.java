/*
 * Walks a directory tree depth first, appending each subdirectory's absolute path after a newline
 * to spath, which accumulates across calls.
 */
package LORLEVIO.Util;

import java.io.File;

public class AssetFilelist {

    public AssetFilelist(){

    }
    public boolean getPath(String path)
    {
        File file=new File(path);
        File[] subFile= file.listFiles();

        try {

            for (File tempSubFile : subFile) {
                if (tempSubFile.isDirectory()) {
                    spath=spath+"\n"+tempSubFile.getAbsolutePath();
                    getPath(tempSubFile.getAbsolutePath());
                }
            }
        }catch (NullPointerException e)
        {
                e.printStackTrace();
                // Reached when listFiles returns null; results of nested calls are ignored.
                return  false;
        }

        return true;
    }


    public String spath = "";
}
