package com.dexafree.materialList.card;

/**
 * Stand-in for MaterialList (not served by any registry here): a RecyclerView laid out in one
 * column or a grid, by the column count set for the current orientation.
 */
public class Card {
}
