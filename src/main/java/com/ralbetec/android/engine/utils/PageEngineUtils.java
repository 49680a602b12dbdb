package com.ralbetec.android.engine.utils;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.ralbetec.android.browser.route.BBRoute;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.android.engine.interfaces.IParentCheckResult;
import com.ralbetec.android.engine.interfaces.IRouteAnalysis;
import com.ralbetec.android.engine.interfaces.ITurnHandler;
import com.ralbetec.android.engine.processchain.ProcessChain;
import com.ralbetec.android.protocollibrary.BBProtocolLibraryManager;
import com.ralbetec.android.protocollibrary.DeeplinkNoOpActions;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.protocollibrary.pojo.TurnToInfo;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PageEngineUtils {

  /**
   * Holds the chain built by the latest analysisRouteProtocol call. Every call shares it, each new
   * call replaces it, and termination() sets it to null.
   */
  private static ProcessChain mDialogProcessChain;
  /**
   * These parent check types pass through unchanged. Any other value, including a null value under
   * the key, is reported as "default".
   */
  private static List<String> parentCheckTypeArgs = Arrays.asList("multiplication");
  /**
   * These are the accepted OpenAnimation values; anything else becomes "default". So "spin" is
   * sent as "default", while "top_bottom" is kept.
   */
  private static List<String> animationArgs = Arrays
      .asList("left_right", "right_left", "top_bottom", "bottom_top");

  /**
   * Scratch map that parseDataCode clears and refills from routerInfo, then hands to
   * analysisRouteProtocol as the same instance.
   */
  private static Map<String, String> parseMap = new HashMap<>();

  /**
   * Parse cache for parseProtocolInfo, keyed by the raw string. Values are held weakly, so a map
   * that no caller keeps may be collected and is then parsed again.
   */
  private static Map<String, WeakReference<Map<String, String>>> cacheMap = new HashMap<>();

  /**
   * Strong cache for parseExposureData, keyed by the unmodified input string. Because it keeps its
   * maps reachable, their weak entries in cacheMap are not cleared while they stay here.
   */
  private static ConcurrentHashMap<String, Map<String, String>> preParseExposureDataMap = new ConcurrentHashMap<>();

  /**
   * Runs the route protocol in params as two chained steps: a parent check, then the jump. Null or
   * empty params do nothing and leave any earlier chain in place.
   */
  public static void analysisRouteProtocol(Map<String, String> params,
      final IRouteAnalysis routeAnalysis) {
    if (params == null || params.isEmpty()) {
      return;
    }
    // The chain is stored statically so the asynchronous parent check callback can advance or end
    // it after doProcess has returned.
    mDialogProcessChain = new ProcessChain()
        .addChain(new com.ralbetec.android.engine.processchain.Process() {
          @Override
          public void doProcess() {
            // If there is no ParentCheckType key, or no routeAnalysis, the check step is skipped
            // by moving straight to the next step.
            if (params.containsKey("ParentCheckType")) {
              String parentCheckType = params.get("ParentCheckType");
              String parentCheckTitle = params.get("ParentCheckTitle");
              String client = params.get("Client");
              if (!parentCheckTypeArgs.contains(parentCheckType)) {
                parentCheckType = "default";
              }
              if (routeAnalysis != null) {
                // The callback reads the static field rather than a captured chain, so it advances
                // whichever chain is stored when the result arrives. A failed check calls
                // termination() instead of advancing to the jump step.
                routeAnalysis.parentCheckTypeResult(parentCheckType, new IParentCheckResult() {
                  @Override
                  public void onResult(boolean isPass) {
                    if (isPass) {
                      if (mDialogProcessChain != null) {
                        mDialogProcessChain.next();
                      }
                    } else {
                      termination();
                    }
                  }
                }, parentCheckTitle, client);
              } else {
                next();
              }
            } else {
              next();
            }
          }
        })
        .addChain(new com.ralbetec.android.engine.processchain.Process() {
          @Override
          public void doProcess() {
            if (params != null) {
              String action = params.get("action");
              String openAnimation = null;
              // The OpenAnimation lookup here matches the key exactly, while the loop below
              // excludes keys case-insensitively.
              if (params.containsKey("OpenAnimation")) {
                openAnimation = params.get("OpenAnimation");
                if (!animationArgs.contains(openAnimation)) {
                  openAnimation = "default";
                }
              } else {
                openAnimation = "default";
              }

              // Rebuilds a query string from every other pair, in the map's iteration order.
              // ParentCheckTitle and Client are not excluded, so they are passed on too. Example:
              // {action=open, Id=5, OpenAnimation=spin} gives route "open", animation "default"
              // and "Id=5".
              StringBuilder sb = new StringBuilder();
              for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                if (key.equalsIgnoreCase("action")
                    || key.equalsIgnoreCase("ParentCheckType")
                    || key.equalsIgnoreCase("OpenAnimation")) {
                } else {
                  // An & goes before every pair except the first, so two pairs give "a=1&b=2" with
                  // no leading or trailing separator.
                  if (!TextUtils.isEmpty(sb.toString())) {
                    sb.append("&");
                  }
                  sb.append(key).append("=").append(entry.getValue());
                }
              }
              if (routeAnalysis != null) {
                // If the map has no action key, a null action is passed on as is.
                routeAnalysis.turnToWithRouterInfo(action, openAnimation,
                    TextUtils.isEmpty(sb.toString()) ? "" : sb.toString());
              }
            }
            // Advances even when routeAnalysis is null, so the chain still moves past this step.
            next();
          }
        })
        .then(() -> termination()).process();
  }

  /**
   * Ends and forgets the current chain. A second call does nothing because the field is already
   * null.
   */
  private static void termination() {
    if (mDialogProcessChain != null) {
      mDialogProcessChain.termination();
      mDialogProcessChain = null;
    }
  }

  /**
   * Dispatches one page item. Scheme-prefixed links are routed directly; otherwise the handler
   * gets a click report and then the call that matches dataCode. A null bean or empty dataCode
   * does nothing.
   */
  public static void parseDataCode(DataBean dataBean, ITurnHandler turnHandler) {
    if (dataBean == null || TextUtils.isEmpty(dataBean.getDataCode())) {
      return;
    }
    String dataCode = dataBean.getDataCode();
    String urlInfo = dataBean.getUrlInfo();
    String routerInfo = dataBean.getRouterInfo();
    // urlInfo is checked before routerInfo, so when both carry the scheme only urlInfo is routed.
    // These early returns skip the click report and the switch, and leave parseMap untouched.
    if (!TextUtils.isEmpty(urlInfo) && urlInfo.startsWith("jalnoren://")) {
      BBRoute bbRoute = new BBRoute("4");
      bbRoute.link(urlInfo)
          .go();
      return;
    }
    if (!TextUtils.isEmpty(routerInfo) && routerInfo.startsWith("jalnoren://")) {
      BBRoute bbRoute = new BBRoute("4");
      bbRoute.link(routerInfo)
          .go();

      return;
    }
    // Cleared on every non-scheme call so that RouteInfo never sees pairs from a previous item. It
    // is refilled only when turnHandler is non-null, so with a null handler RouteInfo gets an
    // empty map and analysisRouteProtocol returns at once.
    parseMap.clear();
    if (turnHandler != null) {
      if (dataCode.equals("UrlInfo")) {
        if (!TextUtils.isEmpty(urlInfo)) {
          // The click report carries the parsed type and whether a parent check type is set. An
          // empty urlInfo, or one that cannot be parsed, is reported with an empty type and no
          // check.
          TurnToInfo turnToInfo = TurnToInfo.loadInfo(urlInfo);
          if (turnToInfo != null) {
            turnHandler.pageClickAnalysis(dataBean, turnToInfo.type,
                !TextUtils.isEmpty(turnToInfo.parentchecktype));
          } else {
            turnHandler.pageClickAnalysis(dataBean, "", false);
          }
        } else {
          turnHandler.pageClickAnalysis(dataBean, "", false);
        }
      } else {
        if (!TextUtils.isEmpty(routerInfo)) {
          // Copies the parsed pairs into parseMap rather than keeping the returned map, which is
          // the cached instance held by cacheMap.
          Map<String, String> infoMap = parseProtocolInfo(routerInfo);
          for (Map.Entry<String, String> entry : infoMap.entrySet()) {
            parseMap.put(entry.getKey(), entry.getValue());
          }
          // No click is reported when routerInfo yields no key=value pairs.
          if (parseMap != null && !parseMap.isEmpty()) {
            turnHandler.pageClickAnalysis(dataBean, "",
                parseMap.containsKey("ParentCheckType"));
          }
        }
      }
    }
    // Runs after the click report. Codes not listed here do nothing further.
    switch (dataCode) {
      case "UrlInfo":
        if (!TextUtils.isEmpty(urlInfo)) {
          // The adapter forwards library callbacks to turnHandler and drops them when the handler
          // is null.
          BBProtocolLibraryManager.analysisUrlAndExecProtocoll(urlInfo,
              new IDeeplinkProtocolInterface() {
                public void onJumpUrl(String url, String title) {
                  if (turnHandler != null) {
                    turnHandler.onJumpUrl(url, title);
                  }
                }

                @Override
                public boolean jumpUrlInterceptor(String url, String title, boolean flag,
                    String extra) {
                  // Without a handler the jump is not intercepted.
                  if (turnHandler != null) {
                    return turnHandler.jumpUrlInterceptor(url, title, flag, extra);
                  }
                  return false;
                }

                @Override
                public void onAppDownload(String appKey, String packageName, String appName,
                    String downloadUrl, boolean flag, String extra) {
                  if (turnHandler != null) {
                    turnHandler.onAppDownload(appKey, packageName, appName, downloadUrl, flag,
                        extra);
                  }
                }

                @Override
                public void onOpenApplet(String appId, String path) {
                  if (turnHandler != null) {
                    turnHandler.onOpenApplet(appId, path);
                  }
                }

                @Override
                public void onShare(String title, String content, String imageUrl, String url,
                    String shareType, String platform, String extra, boolean flag) {
                  if (turnHandler != null) {
                    turnHandler.onShare(title, content, imageUrl, url, shareType, platform, extra,
                        flag);
                  }
                }

                @Override
                public void openApp(String first, String second, String third, String fourth,
                    String fifth, String sixth, String seventh, String eighth) {
                  if (turnHandler != null) {
                    turnHandler.openApp(first, second, third, fourth, fifth, sixth, seventh,
                        eighth);
                  }
                }

                @Override
                public void openWebAnalysis(String url) {
                  if (turnHandler != null) {
                    turnHandler.openWebAnalysis(url);
                  }
                }

                @Override
                public void parentCheck(String parentCheckType,
                    com.ralbetec.android.protocollibrary.ifs.IParentCheckResult result,
                    String parentCheckTitle, String client) {
                  if (turnHandler != null) {
                    // Bridges the engine's result type to the library's: a pass calls onSuccess
                    // and a fail calls onFail. With no handler, the check passes at once.
                    turnHandler.parentCheckTypeResult(parentCheckType, new IParentCheckResult() {
                      @Override
                      public void onResult(boolean isPass) {
                        if (isPass) {
                          result.onSuccess();
                        } else {
                          result.onFail();
                        }
                      }
                    }, parentCheckTitle, client);
                  } else {
                    result.onSuccess();
                  }
                }

                @Override
                public void protocolAnalysisError(String error) {
                  if (turnHandler != null) {
                    turnHandler.protocolAnalysisError(error);
                  }
                }

                @Override
                public void turnToMarket(String appKey, String packageName) {
                  if (turnHandler != null) {
                    turnHandler.turnToMarket(appKey, packageName);
                  }
                }

                @Override
                public void unknowClientProtocol(String protocol) {
                  if (turnHandler != null) {
                    turnHandler.unknowClientProtocol(protocol);
                  }
                }

                @Override
                public void CoursePackage(boolean flag, String value, String extra,
                    boolean otherFlag) {
                  // This override and the ones after it hand off to DeeplinkNoOpActions with the
                  // adapter itself instead of reaching turnHandler.
                  DeeplinkNoOpActions.coursePackage(this, flag, value, extra, otherFlag);
                }

                @Override
                public void buyGoods(String first, String second, String third) {
                  DeeplinkNoOpActions.buyGoods(this, first, second, third);
                }

                @Override
                public void exposureAnalysis(String data) {
                  DeeplinkNoOpActions.exposureAnalysis(this, data);
                }

                @Override
                public void lifeCycleCallback(Lifecycle.Event event) {
                  DeeplinkNoOpActions.lifeCycleCallback(this, event);
                }

                @Override
                public void lightCoursePackage(boolean flag, boolean otherFlag, String value) {
                  DeeplinkNoOpActions.lightCoursePackage(this, flag, otherFlag, value);
                }

                @Override
                public void loginAuto() {
                  DeeplinkNoOpActions.loginAuto(this);
                }

                @Override
                public void logoutAccount() {
                  DeeplinkNoOpActions.logoutAccount(this);
                }

                @Override
                public void longScreenshotOperate(String first, String second) {
                  DeeplinkNoOpActions.longScreenshotOperate(this, first, second);
                }

                @Override
                public void onJumpUrl(String first, String second, String third) {
                  DeeplinkNoOpActions.onJumpUrl(this, first, second, third);
                }

                @Override
                public void onLogin() {
                  DeeplinkNoOpActions.onLogin(this);
                }

                @Override
                public void onSaveImage(String image) {
                  DeeplinkNoOpActions.onSaveImage(this, image);
                }

                @Override
                public void openLightCourse() {
                  DeeplinkNoOpActions.openLightCourse(this);
                }

                @Override
                public void openVipDetails() {
                  DeeplinkNoOpActions.openVipDetails(this);
                }

                @Override
                public void umengAnalysis(String eventId, String value) {
                  DeeplinkNoOpActions.umengAnalysis(this, eventId, value);
                }

                @Override
                public void vipPackage(String first, String second, String third, String fourth,
                    String fifth) {
                  DeeplinkNoOpActions.vipPackage(this, first, second, third, fourth, fifth);
                }

                @Override
                public void vipRefresh() {
                  DeeplinkNoOpActions.vipRefresh(this);
                }
              });
        }
        break;
      case "RouteInfo":
        // Passes the shared parseMap instance, not a copy. The adapter forwards both steps of the
        // route chain to turnHandler.
        analysisRouteProtocol(parseMap, new IRouteAnalysis() {
          @Override
          public void parentCheckTypeResult(String parentCheckType,
              IParentCheckResult parentCheckResult, String parentCheckTitle,
              String clientType) {
            if (turnHandler != null) {
              turnHandler
                  .parentCheckTypeResult(parentCheckType, parentCheckResult, parentCheckTitle,
                      clientType);
            }
          }

          @Override
          public void turnToWithRouterInfo(String mRoute, String openAnimation, String routerInfo) {
            if (turnHandler != null) {
              turnHandler.turnToWithRouterInfo(mRoute, openAnimation, routerInfo);
            }
          }
        });
        break;
      case "PackageInfo":
        if (turnHandler != null) {
          turnHandler.turnToPackageInfo();
        }
        break;
      case "AppInfo":
        if (turnHandler != null) {
          turnHandler.turnToAppInfo();
        }
        break;
      case "App_Album":
        if (turnHandler != null) {
          turnHandler.turnToAppAlbum();
        }
        break;
      case "Album_Audio_Ref":
        if (turnHandler != null) {
          turnHandler.turnToAudioAlbumRef();
        }
        break;
      case "Album_Media_Ref":
        if (turnHandler != null) {
          turnHandler.turnToAlbumMediaRef();
        }
        break;
      case "Audio_Album":
        if (turnHandler != null) {
          turnHandler.turnToAudioAlbum();
        }
        break;
      case "Audio_PictureBook":
        if (turnHandler != null) {
          turnHandler.turnToAudioPictureBook();
        }
        break;
      case "Audio_Album_PictureBook":
        if (turnHandler != null) {
          turnHandler.turnToAudioAlbumPictureBook();
        }
        break;
      case "MediaInfo_EnLang":
        if (turnHandler != null) {
          turnHandler.turnToMediaEnLangSingle();
        }
        break;
      case "Media_Album":
        if (turnHandler != null) {
          turnHandler.turnToMediaAlbum();
        }
        break;
      case "MediaInfo":
        if (turnHandler != null) {
          turnHandler.turnToMediaSingle();
        }
        break;
      case "Media_Figure":
        if (turnHandler != null) {
          turnHandler.turnToMediaFigure();
        }
        break;
      case "Media_Album_VerticalScreen":
        if (turnHandler != null) {
          turnHandler.turnToVerticalVideo();
        }
        break;
      case "Media_Album_Ref_VerticalScreen":
        if (turnHandler != null) {
          turnHandler.turnToVerticalMediaAlbum();
        }
        break;
      case "AppInfoTopic":
        if (turnHandler != null) {
          turnHandler.turnToAppInfoTopic();
        }
        break;
      case "BabyCoursePackage":
        if (turnHandler != null) {
          turnHandler.turnToBabyCoursePackage();
        }
        break;
      case "MpMiniProgram":
        if (turnHandler != null) {
          turnHandler.turnToMpMINIProgram();
        }
        break;
      case "BabyMiniProgram":
        if (turnHandler != null) {
          turnHandler.turnToBabyMiniProgram();
        }
        break;
      case "WordCard_LearningPackage":
        if (turnHandler != null) {
          turnHandler.turnToWordCardLearningPackage();
        }
        break;
      // WordCard_Album and WordCard lead to the same handler call.
      case "WordCard_Album":
      case "WordCard":
        if (turnHandler != null) {
          turnHandler.turnToEnglishWordPlay();
        }
        break;
      case "CollectInfo":
        if (turnHandler != null) {
          turnHandler.turnToCollect();
        }
        break;
      case "AudioInfo":
        if (turnHandler != null) {
          turnHandler.turnToAudioSingle();
        }
        break;
      case "BceAppInfo":
        if (turnHandler != null) {
          turnHandler.turnToBceApp();
        }
        break;
      default:
        break;
    }
  }

  public static Map<String, String> parseExposureData(String exposureData) {
    if (!TextUtils.isEmpty(exposureData)) {
      if (exposureData.startsWith("jalnoren://")) {
        return null;
      } else {
        if (preParseExposureDataMap != null) {
          if (preParseExposureDataMap.get(exposureData) == null) {

            String regex = "";
            // When the string contains Client, every ? is removed before parsing, so
            // "?Client=pad&Id=7" yields {Client=pad, Id=7}, while the cache key keeps the ?.
            if (exposureData.contains("Client")) {
              regex = exposureData.replace("?", "");
            } else {
              regex = exposureData;
            }
            Map<String, String> exposureDatas = parseProtocolInfo(regex);
            // The stored map is the same instance that parseProtocolInfo cached, so later calls
            // return that instance rather than a copy.
            preParseExposureDataMap.put(exposureData, exposureDatas);
            return exposureDatas;
          } else {
            return preParseExposureDataMap.get(exposureData);
          }
        }
      }
    }

    return null;
  }

  /**
   * Splits "k=v&k=v" into a map, cached weakly by the input string; empty input gives a new empty
   * map. The returned map is shared with later callers that pass the same string.
   */
  public static Map<String, String> parseProtocolInfo(String info) {
    if (!TextUtils.isEmpty(info)) {
      if (cacheMap != null) {
        WeakReference<Map<String, String>> weakInfos = cacheMap.get(info);
        // Reparses when the string has not been seen or its map has been collected.
        if (weakInfos == null || weakInfos.get() == null) {
          String[] ps = info.split("&");
          if (ps != null) {
            Map<String, String> infos = new HashMap<>();
            for (String s : ps) {
              // Empty pieces, from doubled or trailing &, and pieces without = are skipped.
              if (!TextUtils.isEmpty(s)) {

                int index = s.indexOf("=");
                if (index > -1) {
                  // Limit -1 keeps a trailing empty part, so "a=" maps a to "". Only the first two
                  // parts are used, so "a=b=c" maps a to "b". A repeated key keeps its last value.
                  String[] splits = s.split("=", -1);
                  infos.put(splits[0], splits[1]);
                }
              }
            }
            weakInfos = new WeakReference<>(infos);
            cacheMap.put(info, weakInfos);
            return infos;
          }
        }

        // Returns the cached map, which the check above found still referenced.
        return weakInfos.get();
      }
    }
    return new HashMap<String, String>();
  }
}
