package com.example.runtianlife.common.bean;

/**
 * Element of Mapplication.provinceModels (Utils.initProvinceDatas, the address pickers): the same
 * province → city → district tree as Provine.
 */
public class ProvinceModel extends Provine {
}
