package com.lorroro.miryamfares.With;

// A song of the player's list: the same name and link as a song of MuList
public class AudioItem extends MuListItem {
}
