package com.rallara.protocal.entry.flgame;

import com.rallara.protocal.entry.fldownload.Resource;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A game's detail: its download, gallery (previewLis, previewListBig), related games, feels and
 * the article about it. The JSON keys are the field names.
 */
public class GameInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String itemId = "";
    public String name = "";
    public String packageName = "";
    public String size = "";
    public String version = "";
    public String icon = "";
    public String downUrl = "";
    public String floderType = "";
    public String type = "";
    public String level = "";
    public String recommedState = "";
    public String description = "";
    public String shareText = "";
    public String reservation = "";
    public String isRecommend = "";
    public String isQianghao = "";
    public String isNews = "";
    public String isGonglve = "";
    public String isAddFeel = "";
    public ArrayList<String> previewLis = new ArrayList<String>();
    public ArrayList<String> previewListBig = new ArrayList<String>();
    public ArrayList<Resource> resourceList = new ArrayList<Resource>();
    public ArrayList<GameFeelInfo> feelList = new ArrayList<GameFeelInfo>();
    public GameResArticleInfo resArticleInfo = new GameResArticleInfo();
}
