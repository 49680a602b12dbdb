/*
 * Injects the areaID string extra into WorldAreaDataActivity for ARouter. When the intent has no
 * extras or no areaID key, the field keeps the value it already holds. The serialization service
 * is looked up on every inject call.
 */
package com.ralbetec.jalnoren.world.activity.area;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WorldAreaDataActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WorldAreaDataActivity substitute = (WorldAreaDataActivity)target;
    substitute.areaID = substitute.getIntent().getExtras() == null ? substitute.areaID : substitute.getIntent().getExtras().getString("areaID", substitute.areaID);
  }
}
