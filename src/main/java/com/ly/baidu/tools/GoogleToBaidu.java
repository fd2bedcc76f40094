/*
 * Renames map tiles on disk from one row and column numbering to another, going through the
 * folders "satellite/<level>" and "overlay/<level>" for levels 0 to 16. Inside each level, every x
 * folder and every tile named as digits plus .png or .jpg gets a new index taken from per-zoom
 * offset tables: x is shifted, and y is mirrored. Each new name first gets a temporary suffix,
 * which is stripped only after its whole folder is done.
 */
package com.ly.baidu.tools;

import java.io.File;

/**
 * 百度转换为google的目录结构
 *
 */
public class GoogleToBaidu {
    /**
     * Indexed by zoom minus one, which equals the folder level; slots never assigned stay zero.
     */
    static int[] baiduX = new int[18];
    static int[] baiduY = new int[18];

    static int[] googleX = new int[18];
    static int[] googleY = new int[18];

    // Tiles and x folders are first renamed to their new name plus this suffix, so that none is
    // renamed onto a tile or folder that has not been renamed yet.
    static final String RENAMING = ".renaming";


    static {
        baiduX[2] = 1;
        baiduX[3] = 3;
        baiduX[4] = 6;
        baiduX[5] = 12;
        baiduX[6] = 24;
        baiduX[7] = 49;
        baiduX[8] = 98;
        baiduX[9] = 197;
        baiduX[10] = 395;
        baiduX[11] = 790;
        baiduX[12] = 1581;
        baiduX[13] = 3163;
        baiduX[14] = 6327;
        baiduX[15] = 12654;
        baiduX[16] = 25308;
        baiduX[17] = 50617;

        baiduY[3] = 1;
        baiduY[4] = 2;
        baiduY[5] = 4;
        baiduY[6] = 9;
        baiduY[7] = 18;
        baiduY[8] = 36;
        baiduY[9] = 73;
        baiduY[10] = 147;
        baiduY[11] = 294;
        baiduY[12] = 589;
        baiduY[13] = 1178;
        baiduY[14] = 2356;
        baiduY[15] = 4712;
        baiduY[16] = 9425;
        baiduY[17] = 18851;

        googleX[1] = 1;
        googleX[2] = 3;
        googleX[3] = 7;
        googleX[4] = 13;
        googleX[5] = 26;
        googleX[6] = 52;
        googleX[7] = 106;
        googleX[8] = 212;
        googleX[9] = 425;
        googleX[10] = 851;
        googleX[11] = 1702;
        googleX[12] = 3405;
        googleX[13] = 6811;
        googleX[14] = 13623;
        googleX[15] = 27246;
        googleX[16] = 54492;
        googleX[17] = 107917;

        googleY[2] = 1;
        googleY[3] = 2;
        googleY[4] = 5;
        googleY[5] = 12;
        googleY[6] = 23;
        googleY[7] = 47;
        googleY[8] = 95;
        googleY[9] = 190;
        googleY[10] = 380;
        googleY[11] = 761;
        googleY[12] = 1522;
        googleY[13] = 3045;
        googleY[14] = 6091;
        googleY[15] = 12183;
        googleY[16] = 24366;
        googleY[17] = 47261;

    }


    public static void main(String[] args) {
        for (int i = 1; i < 18; i++) {
            // The level folder is i - 1 while zoom is i, so the table lookup z - 1 lands on the
            // folder's own level.
            File dir = new File("satellite" + File.separator + (i - 1));
            execute(dir, i);

            File overLay = new File("overlay" + File.separator + (i - 1));
            execute(overLay, i);

            System.out.println("current execute zoom:" + i);
        }
    }

    private static void execute(File dir, int zoom) {
        // A level folder that is missing or is not a directory is skipped.
        if (dir.isDirectory()) {
            File[] xfs = dir.listFiles();
            for (int i = 0; i < xfs.length; i++) {
                File xf = xfs[i];
                if (xf.isDirectory()) {
                    File[] yfs = xf.listFiles();
                    for (int j = 0; j < yfs.length; j++) {
                        File yf = yfs[j];
                        String yName = yf.getName();
                        String path = yf.getParent();
                        // Removing the digits leaves the extension, so "12.png" gives ".png".
                        String fileType = yName.replaceAll("\\d","");
                        if (yf.isFile() && (yName.matches("^\\d+\\.(png|jpg){1}$"))) {
                            // Example at level 5 (zoom 6): baiduY[5]=4 and googleY[5]=12, so y=10
                            // becomes 12+4-10=6.
                            int newY = toGoogleY(Integer.valueOf(yName.replaceAll("\\D","")), zoom);
                            File yNew = new File(path + File.separator + newY + fileType + RENAMING);
                            yf.renameTo(yNew);
                        }
                    }
                    // Runs only after every tile in this x folder has its suffixed name, so
                    // mirrored y values cannot collide during the rename.
                    dropRenaming(xf);
                    // Example at level 5: baiduX[5]=12 and googleX[5]=26, so x=30 becomes
                    // 30-26+12=16; a folder name that is not an integer throws
                    // NumberFormatException.
                    int newX = toGoogleX(Integer.valueOf(xf.getName()), zoom);
                    File xNew = new File(xf.getParent() + File.separator + newX + RENAMING);
                    xf.renameTo(xNew);
                }
            }
            // Done only after all x folders are renamed, for the same reason as the tile step.
            dropRenaming(dir);
        }
    }

    /**
     * Strips the temporary suffix from the names in dir.
     */
    private static void dropRenaming(File dir) {
        File[] fs = dir.listFiles();
        for (int i = 0; i < fs.length; i++) {
            String name = fs[i].getName();
            if (name.endsWith(RENAMING)) {
                fs[i].renameTo(new File(dir, name.substring(0, name.length() - RENAMING.length())));
            }
        }
    }

    /**
     * 根据百度的x,推倒出谷歌的x
     */
    private static int toGoogleX(int x, int z) {
        // This is a plain shift by b - g; where both entries are zero, as at level 0, x stays the
        // same.
        int b = baiduX[z - 1];
        int g = googleX[z - 1];
        return x - g + b;
    }

    /**
     * 根据百度的y,推倒出谷歌的y
     * 百度的y轴与谷歌方向相反
     */
    private static int toGoogleY(int y, int z) {
        int b = baiduY[z - 1];
        int g = googleY[z - 1];
        // The old and new y always add up to g + b, so applying this twice gives back the starting
        // y.
        return g + b - y;
    }

}
