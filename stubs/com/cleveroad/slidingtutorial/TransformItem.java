// Stand-in for the sliding tutorial library (com.cleveroad.slidingtutorial, a fork with left/right buttons):
// a view of a page that moves while the page slides. The pages here give none, so it holds nothing.
package com.cleveroad.slidingtutorial;

public final class TransformItem {
}
