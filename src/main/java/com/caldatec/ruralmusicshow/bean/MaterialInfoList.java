package com.caldatec.ruralmusicshow.bean;

/**
 * Dubbing videos of one material ("pyOneSourceVedioList"): the same reply as PageHotInfoList, so
 * MaterialInfoList.Material is PageHotInfoList.Material.
 */
public class MaterialInfoList extends PageHotInfoList {
}
