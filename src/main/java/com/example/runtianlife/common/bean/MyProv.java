package com.example.runtianlife.common.bean;

/**
 * Element of ParseJson.paraserAreas, a parser nothing calls; no caller reads a member.
 */
public class MyProv {
}
