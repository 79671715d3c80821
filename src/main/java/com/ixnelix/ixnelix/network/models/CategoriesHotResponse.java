package com.ixnelix.ixnelix.network.models;

import java.util.ArrayList;

/**
 * The hot categories, which the server sends as a plain JSON array.
 */
public class CategoriesHotResponse extends ArrayList<Category> {
}
