package com.ixnelix.ixnelix.network.models;

import java.util.ArrayList;

/**
 * The hot tutorials, which the server sends as a plain JSON array.
 */
public class TutorialsHotResponse extends ArrayList<Tutorial> {
}
