package com.telravo.ziniu.utils;

import com.telravo.ziniu.model.imgcase.ArtImagesInfo;

import java.util.Comparator;

/** Orders a case's images by image URL (null URLs first), so the gallery order is stable. */
public class ComparatorAdvity implements Comparator<ArtImagesInfo> {

    @Override
    public int compare(ArtImagesInfo a, ArtImagesInfo b) {
        return HmUtil.getStr(a.getImage_url()).compareTo(HmUtil.getStr(b.getImage_url()));
    }
}
