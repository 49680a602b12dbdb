/*
 * Copies the "pageID" and "areaID" string extras from the launching intent into a
 * WorldPageDataActivity's fields. A field keeps its current value when the intent has no extras or
 * lacks that key.
 */
package com.ralbetec.jalnoren.world.activity.page;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WorldPageDataActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WorldPageDataActivity substitute = (WorldPageDataActivity)target;
    // With extras present but no "pageID" key, getString returns the default passed in, which is
    // the field's own current value, so the field is left as it was.
    substitute.pageID = substitute.getIntent().getExtras() == null ? substitute.pageID : substitute.getIntent().getExtras().getString("pageID", substitute.pageID);
    substitute.areaID = substitute.getIntent().getExtras() == null ? substitute.areaID : substitute.getIntent().getExtras().getString("areaID", substitute.areaID);
  }
}
