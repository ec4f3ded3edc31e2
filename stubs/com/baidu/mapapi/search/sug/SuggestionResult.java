// Stand-in for Baidu search's com.baidu.mapapi.search.sug.SuggestionResult (the app requests no
// suggestions, so none is ever delivered).
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}
