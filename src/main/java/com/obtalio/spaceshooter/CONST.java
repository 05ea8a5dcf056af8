package com.obtalio.spaceshooter;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Base64Coder;

public final class CONST
{
	public static final String BILLING_HASH = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
	public final static String BILLING_KEY = "";
	
	public static final String AR = "";

	public static final String SETTINGS = ".settings";
	public static final int MIN_SCROLL = 256;
	public static final int MAX_OBJ_SIZE = 256;
	public static final int BORDER = 50;
	public static final int VX = 800;
	public static final int VY = 480;
	public static final int VXY = 1024;
	public static final int START_X = 1280;
	public static final int START_Y = 800;
	public static final float MAX_SPEED = 10000.0f;
	public static final float INPUT_DELAY = 0.5f;
	public static final int SHIP_SIZE = 64;
	public static final int SHIP_THRUST = 200;
	public static final int SHIP_TURN_SPEED = 30;
	public static final int MAX_TURN_SPEED = 120;
	public static final int MAX_ACCEL = 300;
	public static final int MAX_GUNS = 10;
	public static final int FPS = 30;
	public static final float SHOT_DELAY = 0.15f;
	public static final float THRUST_DELAY = 0.25f;
	public static final float SHOT_LIVE_TIME = 1.0f;	
	public static final float EFFECT_LIVE_TIME = 1.0f;
	public static final int SHOT_SPEED = 100;
	public static final float SHOT_FORCE = 0.10f;
	public static final int SHOT_POWER = 2;
	public static final float GFORCE = 0.15f;
	public static final float COLLISION_NOSHIELD = 0.5f;
	public static final float COLLISION_SHIELD = 0.2f;
	public static final float COLLISION = 0.00001f;
	public static final int SHIP_HULL = 100;
	public static final int SHIP_SHIELD = 100;
	public static final int SHIP_POWERUP = 100;
	public static final int SHIP_MASS = 100;
	public static final int SPACE_HULL = 100;
	public static final int SPACE_MASS = 100;
	public static final float SMOKE = 1.0f;
	public static final String[] BGND_MUSIC = {"data/CrossedStars.ogg","data/ConFuze.ogg"};
	public static final int MIN_CLICK_RADIUS = 64;
	public static final float INERTIAL_DAMPENER = 0.75f;
	public static final int BGND_X = 2560;
	public static final int BGND_Y = 1600;
	public static final int HUDX = 166;
	public static final int HUDY = 106;
	public static final int GX = 2660;
	public static final int GY = 1700;
	public static final int BGND_SWITCH = 15;
	public static final int LIFE_OFFSET = 6;
	public static final int SHIELD_REGEN = 5;
	public static final int HULL_REGEN = 3;
	public static final int GUN_REGEN = 2;
	
	public static final int MAX_ENEMYS = 20;
	
	public static final int LIVES = 3;
	public static final int MAX_LIVES = 10;
	public static final int MAX_STORE_LIVES = 5;
	public static final int NEW_LIFE = 50;
	public static final int UPGRADE = 60;
	public static final int POWER_RADIUS = 20;
	public static final int SPAWN_DELAY = 20;
	public static final int NUM_STORE_ITEMS = 11;
	public static final int NUM_UPGRADES = 2;
	public static final float ASTEROID_EXPLOSION = 50.0f;
	
	public static final float SHIELD_UP = 0.15f;
	public static final float SHIELD_DOWN = 0.5f;
	public static final float ENEMY_DELAY = 0.1f;
	public static final float MAX_SHOT_MULT = 2.5f;
	
	public enum ORIGIN
	{
		ZERO,
		BASE,
		CENTER
	}

	public enum SIZE
	{
		S8(8),
		S16(16),
		S32(32),
		S64(64),
		S128(128),
		S256(256);
				
		public final int val;
		
		SIZE(int val) { this.val = val; }
	}
	
	public enum EFFECT_TYPE
	{
		EFFECT,
		EXPLOSION
	}	
	
	public enum POWER_TYPE
	{
		HULL(0.4f,new Color(1.0f,0.4f,0.3f,1.0f),0.5f,0.5f,SND.POWER2),
		SHIELD(0.4f,new Color(0.3f,0.7f,1.0f,1.0f),0.5f,0.5f,SND.POWER2),
		LIFE(0.4f,new Color(1.0f,1.0f,1.0f,1.0f),1.0f,0.1f,SND.POWER0),
		GUN0(0.4f,new Color(0.9f,0.9f,0.4f,1.0f),1.0f,0.6f,SND.POWER1),
		GUN1(0.4f,new Color(0.4f,0.4f,1.0f,1.0f),0.5f,0.4f,SND.POWER1),
		GUN2(0.4f,new Color(0.4f,0.9f,0.4f,1.0f),0.5f,0.4f,SND.POWER1),
		THRUST(0.4f,new Color(1.0f,0.7f,0.4f,1.0f),0.5f,0.2f,SND.POWER2);
		
		public final float size;
		public final Color tint;
		public final float power;
		public final float prob;
		public SND snd;
		
		POWER_TYPE(float size, Color tint, float power, float prob, SND snd)
		{
			this.size = size;
			this.tint = tint;
			this.power = power;
			this.prob = prob;
			this.snd = snd;
		}
	}
	
	public enum UPGRADES
	{
		HULL("hull_001","Hull Regen"),
		SHIELD("shield_001","Shield Regen"),
		THRUST("thrust_001","Inertial Dampener"),
		AI("","AI Target Lock"),
		GUN("","Ammo Regen"),
		SUPERGUN("","Swivel SuperGun"),
		LIFE0("life_001","Additional Life 1"),
		LIFE1("life_002","Additional Life 2"),
		LIFE2("life_003","Additional Life 3"),
		LIFE3("life_004","Additional Life 4"),
		LIFE4("life_005","Additional Life 5");
		
		public final String name;
		public final String sku;
		
		UPGRADES(String sku, String name)
		{
			this.name = name;
			this.sku = sku;
		}
	}
	
	public enum OBJTYPE
	{
		SUN(EFFECTS.EXPLO11,10),
		PLANET(EFFECTS.EXPLO13,4),
		MOON(EFFECTS.EXPLO13,2),
		ASTEROID(EFFECTS.EXPLO13,1),
		ROCK(EFFECTS.EXPLO14,1);
		
		public final EFFECTS explo;
		public final int scale;
		
		OBJTYPE(EFFECTS explo, int scale)
		{
			this.explo = explo;
			this.scale = scale;
		}
	}
	
	public enum OBJECTS
	{	
		SUN0(0,OBJTYPE.SUN,SIZE.S128,SIZE.S128,60,5000.0f),
		SUN1(1,OBJTYPE.SUN,SIZE.S128,SIZE.S128,40,2000.0f),
		SUN2(2,OBJTYPE.SUN,SIZE.S128,SIZE.S128,50,1000.0f),
		SUN3(3,OBJTYPE.SUN,SIZE.S128,SIZE.S128,50,1000.0f),
		PLANET0(4,OBJTYPE.PLANET,SIZE.S128,SIZE.S128,64,200.0f),
		PLANET1(5,OBJTYPE.PLANET,SIZE.S128,SIZE.S128,64,150.0f), 
		PLANET2(6,OBJTYPE.PLANET,SIZE.S128,SIZE.S128,64,150.0f),
		PLANET3(7,OBJTYPE.PLANET,SIZE.S128,SIZE.S128,64,150.0f),
		PLANET4(8,OBJTYPE.PLANET,SIZE.S128,SIZE.S128,64,150.0f),
		PLANET5(9,OBJTYPE.PLANET,SIZE.S128,SIZE.S128,36,100.0f),
		PLANET6(10,OBJTYPE.PLANET,SIZE.S128,SIZE.S128,40,70.0f),
		PLANET7(11,OBJTYPE.PLANET,SIZE.S128,SIZE.S128,64,100.0f),
		PLANET8(12,OBJTYPE.PLANET,SIZE.S128,SIZE.S128,40,150.0f),
		PLANET9(13,OBJTYPE.PLANET,SIZE.S128,SIZE.S128,50,100.0f),
		PLANET10(14,OBJTYPE.PLANET,SIZE.S128,SIZE.S128,50,70.0f),
		PLANET11(15,OBJTYPE.PLANET,SIZE.S128,SIZE.S128,64,80.0f),
		PLANET12(16,OBJTYPE.PLANET,SIZE.S128,SIZE.S128,55,100.0f),
		MOON0(17,OBJTYPE.MOON,SIZE.S128,SIZE.S128,64,10.0f),
		MOON1(18,OBJTYPE.MOON,SIZE.S128,SIZE.S128,64,10.0f),
		MOON2(19,OBJTYPE.MOON,SIZE.S64,SIZE.S64,32,5.0f),
		MOON3(20,OBJTYPE.MOON,SIZE.S128,SIZE.S128,64,10.0f),
		MOON4(21,OBJTYPE.MOON,SIZE.S128,SIZE.S128,64,9.0f),
		MOON5(22,OBJTYPE.MOON,SIZE.S256,SIZE.S256,40,5.0f),
		ASTEROID5(27,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID6(28,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID7(29,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID8(30,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID9(31,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID10(32,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID11(33,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID1(26,OBJTYPE.ASTEROID,SIZE.S64,SIZE.S64,25,2.0f,new OBJECTS[]{ASTEROID10,ASTEROID9,ASTEROID11}),
		ASTEROID14(36,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID15(37,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID16(38,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID17(39,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID18(40,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID19(41,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID12(34,OBJTYPE.ASTEROID,SIZE.S64,SIZE.S64,25,2.0f,new OBJECTS[]{ASTEROID14,ASTEROID15,ASTEROID16}),
		ASTEROID13(35,OBJTYPE.ASTEROID,SIZE.S64,SIZE.S64,25,2.0f,new OBJECTS[]{ASTEROID17,ASTEROID18,ASTEROID19}),
		ASTEROID2(23,OBJTYPE.ASTEROID,SIZE.S128,SIZE.S128,50,4.0f,new OBJECTS[]{ASTEROID12,ASTEROID13}),
		ASTEROID22(44,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID23(45,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID24(46,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID25(47,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID26(48,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID27(49,OBJTYPE.ROCK,SIZE.S32,SIZE.S32,15,0.5f),
		ASTEROID20(42,OBJTYPE.ASTEROID,SIZE.S64,SIZE.S64,25,2.0f,new OBJECTS[]{ASTEROID22,ASTEROID23,ASTEROID24}),
		ASTEROID21(43,OBJTYPE.ASTEROID,SIZE.S64,SIZE.S64,25,2.0f,new OBJECTS[]{ASTEROID25,ASTEROID26,ASTEROID27}),
		ASTEROID3(24,OBJTYPE.ASTEROID,SIZE.S128,SIZE.S128,50,4.0f,new OBJECTS[]{ASTEROID20,ASTEROID21}),
		ASTEROID4(25,OBJTYPE.ASTEROID,SIZE.S64,SIZE.S64,25,2.0f,new OBJECTS[]{ASTEROID8,ASTEROID5,ASTEROID6,ASTEROID7});
		
		public static int[] BREAKABLE = {30, 37, 38, 39, 46, 47, 48, 49};
		public final int index;
		public final SIZE width;
		public final SIZE height;
		public final float mass;
		public final OBJTYPE type;
		public final int radius;
		public final OBJECTS[] rocks;		
		
		OBJECTS(int index, OBJTYPE type, SIZE width, SIZE height, int radius, float mass)
		{
			this.index = index;
			this.width = width;
			this.height = height;						
			this.mass = mass;
			this.type = type;
			this.radius = radius;
			this.rocks = null;
		}

		OBJECTS(int index, OBJTYPE type, SIZE width, SIZE height, int radius, float mass, OBJECTS[] rocks)
		{
			this.index = index;
			this.width = width;
			this.height = height;						
			this.mass = mass;
			this.type = type;
			this.radius = radius;
			this.rocks = rocks;
		}
	}
	
	public enum AMMO
	{
		AMMO0(0,SIZE.S8,SIZE.S16,2.5f,0.6f,1.25f,SND.SHOT0),
		AMMO1(1,SIZE.S8,SIZE.S16,1.5f,3.0f,4.0f,SND.SHOT1),
		AMMO2(2,SIZE.S16,SIZE.S32,2.0f,1.25f,3.0f,SND.SHOT1),
		AMMO3(3,SIZE.S16,SIZE.S16,1.5f,1.75f,0.75f,SND.SHOT2),
		AMMO4(4,SIZE.S32,SIZE.S32,1.25f,1.75f,2.0f,SND.SHOT3),
		AMMO5(5,SIZE.S32,SIZE.S32,1.4f,1.75f,4.0f,SND.SHOT4),
		AMMO6(6,SIZE.S32,SIZE.S32,1.5f,2.00f,3.5f,SND.SHOT5),
		AMMO7(7,SIZE.S32,SIZE.S32,1.25f,2.00f,3.0f,SND.SHOT2);		
		
		public final int index;
		public final SIZE width;
		public final SIZE height;
		public final float speed;
		public final float duration;
		public final float power;
		public SND snd;
		
		AMMO(int index, SIZE width, SIZE height, float speed, float duration,float power, SND snd)
		{
			this.index = index;
			this.width = width;
			this.height = height;						
			this.speed = speed;
			this.duration = duration;
			this.power = power;
			this.snd=snd;
		}
	}

	
	public enum EFFECTS
	{
		FLASH0(0,SIZE.S16,SIZE.S16,0.01f,2.0f,2.0f,1.0f,1.0f),
		FLASH1(1,SIZE.S16,SIZE.S16,0.05f,2.0f,2.0f,1.0f,1.0f),
		FLASH2(2,SIZE.S16,SIZE.S16,0.01f,1.5f,1.5f,1.0f,1.0f),
		FLASH3(3,SIZE.S16,SIZE.S16,0.01f,2.0f,2.0f,1.0f,1.0f),
		FLASH4(4,SIZE.S16,SIZE.S16,0.01f,2.0f,2.0f,1.0f,1.0f),
		SHIELD(5,SIZE.S32,SIZE.S32,0.5f,0.8f,1.2f,0.5f,0.0f),
		SUPER(6,SIZE.S32,SIZE.S32,1.0f,1.0f,1.0f,1.0f,1.0f),
		HALO(7,SIZE.S32,SIZE.S32,1.0f,1.0f,1.0f,1.0f,1.0f),
		ENGINE(8,SIZE.S64,SIZE.S64,1.0f,1.0f,1.0f,1.0f,1.0f),
		LEFTTHRUST(9,SIZE.S64,SIZE.S64,1.0f,1.0f,1.0f,1.0f,1.0f),
		RIGHTTHRUST(10,SIZE.S64,SIZE.S64,1.0f,1.0f,1.0f,1.0f,1.0f),
		STAR(11,SIZE.S64,SIZE.S64,0.5f,0.4f,1.4f,0.5f,0.0f),
		NOVA(12,SIZE.S128,SIZE.S128,2.0f,1.0f,20.0f,0.7f,0.0f),
		STAROUT(11,SIZE.S64,SIZE.S64,2.0f,1.0f,60.0f,0.75f,0.0f),
		EXPLO0(0,SIZE.S16,SIZE.S16,0.5f,0.5f,2.0f,0.75f,0.0f),
		EXPLO1(1,SIZE.S32,SIZE.S32,0.5f,0.5f,2.0f,0.75f,0.0f),
		EXPLO2(2,SIZE.S32,SIZE.S32,0.5f,0.5f,2.0f,0.75f,0.0f),
		EXPLO3(3,SIZE.S16,SIZE.S16,0.5f,0.5f,2.0f,0.7f,0.0f),
		EXPLO4(4,SIZE.S32,SIZE.S32,0.5f,0.5f,2.0f,0.7f,0.0f),
		EXPLO5(5,SIZE.S64,SIZE.S64,0.5f,0.5f,2.0f,0.7f,0.0f),
		EXPLO6(6,SIZE.S32,SIZE.S32,0.5f,0.5f,2.0f,0.7f,0.0f),
		EXPLO7(7,SIZE.S64,SIZE.S64,0.5f,0.5f,2.0f,0.7f,0.0f),
		EXPLO8(8,SIZE.S16,SIZE.S16,0.5f,0.5f,2.0f,0.7f,0.0f),
		EXPLO9(9,SIZE.S32,SIZE.S32,0.5f,0.5f,2.0f,0.7f,0.0f),
		EXPLO10(10,SIZE.S32,SIZE.S32,0.5f,0.5f,2.0f,0.7f,0.0f),
		EXPLO11(11,SIZE.S32,SIZE.S32,0.5f,0.5f,2.0f,0.7f,0.0f),
		EXPLO12(12,SIZE.S64,SIZE.S64,0.5f,0.5f,2.0f,0.7f,0.0f),
		EXPLO13(13,SIZE.S64,SIZE.S64,0.5f,0.5f,2.0f,0.7f,0.0f),
		EXPLO14(14,SIZE.S32,SIZE.S32,0.5f,0.5f,2.0f,0.7f,0.0f),
		EXPLO15(15,SIZE.S32,SIZE.S32,0.7f,0.5f,1.0f,0.5f,0.0f),
		EXPLO16(16,SIZE.S32,SIZE.S32,0.7f,0.5f,1.0f,0.5f,0.0f);
		
		public final int index;
		public final SIZE width;
		public final SIZE height;
		public final float scale0;
		public final float duration;
		public final float scale1;
		public final float alpha0;
		public final float alpha1;
		
		EFFECTS(int index, SIZE width, SIZE height, float duration,float scale0, float scale1, float alpha0, float alpha1)
		{
			this.index = index;
			this.width = width;
			this.height = height;						
			this.scale0 = scale0;
			this.duration = duration;
			this.scale1 = scale1;
			this.alpha0 = alpha0;
			this.alpha1 = alpha1;
		}
	}

	public enum SND
	{
		BEEP,
		EJECT,
		EXPLOSION0,
		EXPLOSION1,
		EXPLOSION2,
		EXPLOSION3,
		EXPLOSION4,
		ENGINE,
		POWER0,
		POWER1,
		POWER2,
		POWERKILL,
		SHOT0,
		SHOT1,
		SHOT2,
		SHOT3,
		SHOT4,
		SHOT5,
		THRUST,
		LEVEL,
		TELEPORT,
		ID
	}
	
	public static boolean borderCheck(Vector2 position, Vector2 velocity, Vector2 center, float cR)
	{
		boolean collide = false;
		
		if(cR == 0.0f) cR=0.5f;
		
		if(position.x <= BORDER) {position.x = BORDER; velocity.x = -velocity.x*cR; collide=true;} 
		if(position.x >= BGND_X+BORDER - center.x*2.0f) {position.x = BGND_X+BORDER - center.x*2.0f; velocity.x = -velocity.x*cR; collide=true;} 
		if(position.y <= BORDER) {position.y = BORDER; velocity.y = -velocity.y*cR; collide=true;}
		if(position.y >= BGND_Y+BORDER - center.y*2.0f) {position.y = BGND_Y+BORDER - center.y*2.0f; velocity.y = -velocity.y*cR; collide=true;}
		
		return collide;
	}
	
	public static Vector2 collision(int m1, float u1, int m2, float u2, float c)
	{
		// 1D collision of two masses with restitution coefficient c, returns the new velocities
		float u = u1-u2;
		int m = m1+m2;
		float mu = m1*u1+m2*u2;		
		return new Vector2((-c*m2*u + mu)/m , (m1*c*u + mu)/m);
	}
	
	public static void colorize(Color c)
	{
		float t = 0.25f; 
		c.set(new Color(1.0f-t+(float)(Math.random()*t), 1.0f-t+(float)(Math.random()*t), 1.0f-t+(float)(Math.random()*t), 1.0f));		
	}
	
	public static float randomize()
	{
		float t = 0.25f; 
		return (float)(1.0f-t+Math.random()*2.0f*t);				
	}
	
	public final static SIZE POWER_SIZE = SIZE.S64;
	
	public final static Object[][][] SHIPS = {
		// MITHRIL
		{{1.0f,1.0f,1.0f,1.0f,1.0f,true,7},					// mitrhil ships (head, width, height, inertia, mass, spin,slots,upgrades)    
			{31,-5,3.0f,3.0f,EFFECTS.FLASH0},				// mitrhil thrust (head, width, height, power, type)
			{18,48,0.8f,AMMO.AMMO0,0.75f,1.5f,1.0f,ORIGIN.BASE,EFFECTS.FLASH0,EFFECTS.EXPLO0,0},	// mitrhil guns (head, x,y,ammo,inertia, heat)
			{44,48,0.8f,AMMO.AMMO0,0.75f,1.5f,1.0f,ORIGIN.BASE,EFFECTS.FLASH0,EFFECTS.EXPLO0,0}, 
			{13,38,0.5f,AMMO.AMMO0,0.75f,1.5f,1.0f,ORIGIN.BASE,EFFECTS.FLASH0,EFFECTS.EXPLO0,0}, 
			{49,38,0.5f,AMMO.AMMO0,0.75f,1.5f,1.0f,ORIGIN.BASE,EFFECTS.FLASH0,EFFECTS.EXPLO0,0},
			{3,13,2.0f,AMMO.AMMO2,1.0f,1.5f,1.0f,ORIGIN.BASE,EFFECTS.FLASH2,EFFECTS.EXPLO2,7},
			{60,13,2.0f,AMMO.AMMO2,1.00f,1.5f,1.0f,ORIGIN.BASE,EFFECTS.FLASH2,EFFECTS.EXPLO2,6},
			{31,62,3.0f,AMMO.AMMO1,1.5f,3.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH1,EFFECTS.EXPLO1,0},
			{31,31,5.0f,AMMO.AMMO6,1.5f,1.5f,3.0f,ORIGIN.BASE,EFFECTS.FLASH1,EFFECTS.EXPLO6,1}},
			
		{{1.25f,1.25f,1.25f,1.25f,1.25f,true,7},					// mitrhil ships (head, width, height, inertia, mass, spin,slots,upgrades)    
			{28,-5,5.0f,3.0f,EFFECTS.FLASH0},				// mitrhil thrust (head, x, y,power, type)
			{22,45,0.7f,AMMO.AMMO0,0.75f,1.5f,1.25f,ORIGIN.BASE,EFFECTS.FLASH0,EFFECTS.EXPLO0,0},	// mitrhil guns (head, x,y,ammo,inertia, heat)
			{39,45,0.7f,AMMO.AMMO0,0.75f,1.5f,1.25f,ORIGIN.BASE,EFFECTS.FLASH0,EFFECTS.EXPLO0,0}, 
			{10,30,0.5f,AMMO.AMMO0,0.75f,1.5f,1.25f,ORIGIN.BASE,EFFECTS.FLASH0,EFFECTS.EXPLO0,0}, 
			{51,30,0.5f,AMMO.AMMO0,0.75f,1.5f,1.25f,ORIGIN.BASE,EFFECTS.FLASH0,EFFECTS.EXPLO0,0},
			{18,35,1.95f,AMMO.AMMO2,1.0f,1.5f,1.25f,ORIGIN.BASE,EFFECTS.FLASH2,EFFECTS.EXPLO2,7},
			{44,35,1.95f,AMMO.AMMO2,1.00f,1.5f,1.25f,ORIGIN.BASE,EFFECTS.FLASH2,EFFECTS.EXPLO2,6},
			{31,62,2.9f,AMMO.AMMO1,1.50f,3.0f,1.25f,ORIGIN.BASE,EFFECTS.FLASH1,EFFECTS.EXPLO1,0},
			{31,31,4.5f,AMMO.AMMO6,1.5f,1.5f,4.0f,ORIGIN.BASE,EFFECTS.FLASH1,EFFECTS.EXPLO6,1}},
			
		{{2.0f,2.0f,2.0f,2.0f,2.0f,true,7},					// mitrhil ships (head, width, height, inertia, mass, spin,slots,upgrades)    
			{31,-5,2.0f,3.0f,EFFECTS.FLASH0},				// mitrhil thrust (head, x, y,power, type)
			{26,55,0.6f,AMMO.AMMO0,0.75f,1.5f,2.0f,ORIGIN.BASE,EFFECTS.FLASH0,EFFECTS.EXPLO0,0},	// mitrhil guns (head, x,y,ammo,inertia, heat)
			{36,55,0.6f,AMMO.AMMO0,0.75f,1.5f,2.0f,ORIGIN.BASE,EFFECTS.FLASH0,EFFECTS.EXPLO0,0}, 
			{22,43,0.4f,AMMO.AMMO0,0.75f,1.5f,2.0f,ORIGIN.BASE,EFFECTS.FLASH0,EFFECTS.EXPLO0,0}, 
			{40,43,0.4f,AMMO.AMMO0,0.75f,1.5f,2.0f,ORIGIN.BASE,EFFECTS.FLASH0,EFFECTS.EXPLO0,0},
			{4,36,1.5f,AMMO.AMMO2,1.25f,1.75f,2.0f,ORIGIN.BASE,EFFECTS.FLASH2,EFFECTS.EXPLO2,7},
			{57,36,1.5f,AMMO.AMMO2,1.25f,1.75f,2.0f,ORIGIN.BASE,EFFECTS.FLASH2,EFFECTS.EXPLO2,6},
			{31,62,2.0f,AMMO.AMMO1,1.75f,3.5f,2.0f,ORIGIN.BASE,EFFECTS.FLASH1,EFFECTS.EXPLO1,0},
			{31,31,4.0f,AMMO.AMMO6,1.5f,1.5f,5.0f,ORIGIN.BASE,EFFECTS.FLASH1,EFFECTS.EXPLO6,1}},

	
		// meteor ships
		{{0.5f,0.5f,0.0f,0.5f,0.95f,true,3},					// meteor ships (head, width, height, inertia, mass, spin,slots)    
			{30,-5,3.0f,3.0f,EFFECTS.FLASH0},				// meteor thrust (head, x, y,power, type)
			{30,62,2.0f,AMMO.AMMO3,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,3},	// meteor guns (head, x,y,ammo,inertia, heat)
			{21,32,2.0f,AMMO.AMMO3,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,4}, 
			{40,32,2.0f,AMMO.AMMO3,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,2}},
			
		// freighters
		{{0.5f,0.5f,0.0f,0.5f,0.95f,true,1},					// freighter base (head, width, height, inertia, mass, spin,slots)    
			{31,-5,3.0f,3.0f,EFFECTS.FLASH0},				// freighter thrust (head, x, y,power, type)
			{31,58,2.0f,AMMO.AMMO4,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO4,0}},	// freighter guns (head, x,y,ammo,inertia, heat)

		// flying fortress
		{{0.75f,0.75f,0.0f,0.75f,1.25f,true,3},					// flying fortress base (head, width, height, inertia, mass, spin,slots)    
			{30,-5,2.0f,3.0f,EFFECTS.FLASH0},				// flying fortress thrust (head, x, y,power, type)
			{11,27,2.0f,AMMO.AMMO3,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,2},
			{51,27,2.0f,AMMO.AMMO3,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,3},
			{31,63,1.75f,AMMO.AMMO4,1.0f,1.25f,1.1f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO4,0}},	// flying fortress guns (head, x,y,ammo,inertia, heat)

		// flying fortress
		{{0.75f,0.75f,0.0f,0.75f,1.25f,true,3},					// flying fortress base (head, width, height, inertia, mass, spin,slots)    
			{30,-10,2.0f,4.0f,EFFECTS.FLASH0},				// flying fortress thrust (head, x, y,power, type)
			{2,28,2.0f,AMMO.AMMO3,1.0f,1.25f,1.25f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,2},
			{63,28,2.0f,AMMO.AMMO3,1.0f,1.25f,1.25f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,3},
			{31,63,1.75f,AMMO.AMMO4,1.0f,1.25f,1.1f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO4,0}},	// flying fortress gun (head, x,y,ammo,inertia, heat)

		// swivel
		{{0.5f,0.5f,2.0f,0.5f,0.8f,true,1},										// swivel gun (head, x, y, mass, scale, speed, intervals, slots )
			{32,-10,2.0f,2.0f,EFFECTS.FLASH0},									// swivel thrust (head, power, x, y, origin, type)
			{32,63,2.0f,AMMO.AMMO7,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO7,0}},				// swivel gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)

		// mining pod
		{{0.5f,0.5f,2.0f,0.5f,0.8f,true,1},										// swivel gun (head, x, y, mass, scale, speed, intervals, slots )
			{32,-10,2.0f,2.0f,EFFECTS.FLASH0},									// swivel thrust (head, power, x, y, origin, type)
			{32,63,2.0f,AMMO.AMMO7,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO7,0}},				// swivel gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)

		// gladiator mining pod
		{{0.5f,0.5f,2.0f,0.5f,0.8f,true,1},										// swivel gun (head, x, y, mass, scale, speed, intervals, slots )
			{30,-6,2.0f,3.0f,EFFECTS.FLASH0},									// swivel thrust (head, power, x, y, origin, type)
			{32,60,2.0f,AMMO.AMMO7,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO7,0}},				// swivel gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)

		// Lazy Mofo
		{{1.0f,1.0f,0.0f,1.0f,1.5f,true,3},										// Lazy Mofo base (head, x, y, mass, scale,slots )
			{31,-5,2.0f,4.0f,EFFECTS.FLASH0},										// Lazy Mofo thrust (head, x, y, power, origin, type)
			{25,41,1.0f,AMMO.AMMO3,1.0f,1.5f,1.5f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,0},
			{38,41,1.0f,AMMO.AMMO3,1.0f,1.5f,1.5f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,0},
			{31,63,3.0f,AMMO.AMMO6,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO6,0}}, // Lazy Mofo gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)

		// Mantis
		{{1.0f,1.0f,1.0f,1.0f,1.5f,false,2},										// Mantis base (head, x, y, mass, scale,slots )
			{31,-5,2.0f,3.0f,EFFECTS.FLASH0},										// Mantis thrust (head, x, y, power, origin, type)
			{21,38,0.75f,AMMO.AMMO1,1.0f,2.0f,0.5f,ORIGIN.BASE,EFFECTS.FLASH1,EFFECTS.EXPLO1,0},	// Mantis guns (head, x,y,ammo,inertia, heat)
			{38,38,0.75f,AMMO.AMMO1,1.0f,2.0f,0.5f,ORIGIN.BASE,EFFECTS.FLASH1,EFFECTS.EXPLO1,0}},	// Mantis gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)

		
		// Gladiator
		{{1.25f,1.25f,0.0f,1.25f,2.0f,false,3},										// Gladiator base (head, scale, mass, speed, intervals, slots)
			{28,10,3.0f,2.0f,EFFECTS.FLASH0},									// Gladiator thrust (head, x, y, power, origin,  type)
			{31,50,2.0f,AMMO.AMMO4,0.5f,0.5f,1.0f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO4,3},				// Gladiator gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{20,39,2.0f,AMMO.AMMO4,0.5f,0.5f,1.0f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO4,4},				// Gladiator gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{45,39,2.0f,AMMO.AMMO4,0.5f,0.5f,1.0f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO4,2}  },				// Gladiator gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			
		// Raptor
		{{1.25f,1.25f,0.0f,1.25f,2.0f,false,1},										// Raptor base (head, scale, mass, speed, intervals, slots)
			{32,10,2.0f,2.0f,null},									// Raptor thrust (head, x, y, power, type)
			{31,58,1.5f,AMMO.AMMO5,0.5f,0.5f,1.25f,ORIGIN.BASE,EFFECTS.FLASH1,EFFECTS.EXPLO5,0}},				// Raptor guns (head, x,y,ammo,inertia, heat)

		// Typhoon
		{{1.5f,1.5f,0.0f,1.25f,2.0f,true,3},										// Typhoon base (head, scale, mass, speed, intervals, slots)
			{32,-10,2.0f,2.0f,EFFECTS.FLASH0},										// Typhoon thrust (head, x, y, power, origin, type)
			{3,33,1.0f,AMMO.AMMO7,0.75f,0.75f,1.0f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO7,0},				// Typhoon gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{59,33,1.0f,AMMO.AMMO7,0.75f,0.75f,1.0f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO7,0}, 				// Typhoon gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{32,63,3.0f,AMMO.AMMO7,1.0f,1.0f,0.75f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO7,0}}, 				// Typhoon gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			
		// Mortan
		{{2.0f,2.0f,0.0f,2.0f,2.0f,true,1},										// Mortan base (head, scale, mass, speed, intervals, slots)
			{29,-10,3.0f,3.0f,EFFECTS.FLASH0},										// Mortan thruster (head, power, x, y, origin, type)
			{31,63,1.0f,AMMO.AMMO3,2.0f,4.0f,1.25f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO11,0}}, 				// Mortan gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)

		// Yakuza
		{{2.0f,2.0f,0.0f,2.0f,2.0f,true,3},										// Yakuza base (head, scale, mass, speed, intervals, slots)
			{29,-10,3.0f,3.0f,EFFECTS.FLASH0},										// YFA thruster (head, power, x, y, origin, type)
			{31,63,2.0f,AMMO.AMMO4,0.75f,1.5f,1.25f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO4,0}, 			// YFA gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{10,43,1.0f,AMMO.AMMO4,0.4f,1.2f,1.25f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO4,4}, 				// YFA gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{53,43,1.0f,AMMO.AMMO4,0.4f,1.2f,1.25f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO4,3}}, 				// YFA gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)

		// Wasp
		{{0.75f,0.75f,0.0f,4.0f,3.0f,false,1},											// Wasp base (head, scale, mass, speed, intervals, slots)
			{25,22,5.0f,5.0f,EFFECTS.FLASH0},											// wasp thruster (head, power, x, y, origin, type)
			{30,48,0.85f,AMMO.AMMO3,0.5f,2.5f,0.5f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,0}},					// Wasp guns (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)

		// MVP
		{{2.0f,2.0f,0.0f,2.0f,1.25f,true,1},											// MVP base (head, scale, mass, speed, intervals, slots)
			{29,-10,3.0f,3.0f,EFFECTS.FLASH0},											// MVP thruster (head, power, x, y, origin, type)
			{31,63,0.9f,AMMO.AMMO5,0.75f,2.0f,1.2f,ORIGIN.BASE,EFFECTS.FLASH1,EFFECTS.EXPLO5,0}},					// MVP gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)

		// Slooghi
		{{0.5f,0.5f,0.0f,1.0f,1.0f,false,1},											// Slooghi base (head, scale, mass, speed, intervals, slots)
			{25,10,5.0f,5.0f,EFFECTS.FLASH0},											// Sloogi thruster (head, power, x, y, origin, type)
			{31,45,1.0f,AMMO.AMMO3,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,1}},					// Sloogi gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)

		// Spiher
		{{1.0f,1.0f,0.0f,2.0f,2.0f,false,1},											// Spiher base (head, scale, mass, speed, intervals, slots)
			{25,20,6.0f,6.0f,EFFECTS.FLASH0},											// Spiher thruster (head, power, x, y, origin, type)
			{31,45,1.0f,AMMO.AMMO4,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO4,1}},					// Spiher gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)

		// Spiher Swivel
		{{1.0f,1.0f,0.0f,2.0f,2.0f,false,1},											// Spiher swivel base (head, scale, mass, speed, intervals, slots)
			{25,20,6.0f,6.0f,EFFECTS.FLASH0},											// Spiher swivel thruster (head, power, x, y, origin, type)
			{31,45,0.85f,AMMO.AMMO7,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO7,1}},					// Spiher swivel gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)

		// Spiher Mine
		{{1.0f,1.0f,0.0f,2.0f,2.0f,false,1},											// Spiher mine base (head, scale, mass, speed, intervals, slots)
			{25,20,6.0f,6.0f,EFFECTS.FLASH0},											// Spiher mine thruster (head, power, x, y, origin, type)
			{31,45,0.75f,AMMO.AMMO5,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH1,EFFECTS.EXPLO5,1}},					// Spiher mine gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)

		// Orren
		{{10.0f,10.0f,0.0f,0.4f,0.4f,false,5},											// Orren base (head, scale, mass, speed, intervals, slots)
			{54,0,6.0f,4.0f,EFFECTS.FLASH0},											// Orren thruster (head, power, x, y, origin, type)
			{10,120,0.4f,AMMO.AMMO3,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,0},					// Orren gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{116,120,0.4f,AMMO.AMMO3,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,0},					// Orren gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{30,114,1.0f,AMMO.AMMO4,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO4,1},					// Orren gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)			
			{96,114,1.0f,AMMO.AMMO4,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO4,1},					// Orren gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)						
			{64,62,1.5f,AMMO.AMMO5,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH0,EFFECTS.EXPLO5,1}},

		// Crahan
		{{20.0f,20.0f,0.0f,0.3f,0.3f,false,10},											// crahan base
			{120,0,8.0f,6.0f,EFFECTS.FLASH0},											// crahan thruster (head, x, y, power, origin, type)
			{54,118,0.4f,AMMO.AMMO3,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,0},	// crahan gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{200,118,0.4f,AMMO.AMMO3,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,0},	// crahan gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{37,118,0.4f,AMMO.AMMO3,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,0},	// crahan gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{217,118,0.4f,AMMO.AMMO3,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,0},	// crahan gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{23,118,0.4f,AMMO.AMMO3,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,0},	// crahan gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{232,118,0.4f,AMMO.AMMO3,1.0f,1.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO3,0},	// crahan gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{86,76,1.0f,AMMO.AMMO4,1.2f,1.2f,1.2f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO4,1},	// crahan gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{168,76,1.0f,AMMO.AMMO4,1.2f,1.2f,1.2f,ORIGIN.BASE,EFFECTS.FLASH4,EFFECTS.EXPLO4,1},	// crahan gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{127,127,2.0f,AMMO.AMMO6,1.0f,2.0f,1.0f,ORIGIN.BASE,EFFECTS.FLASH1,EFFECTS.EXPLO6,0},
			{128,45,1.5f,AMMO.AMMO5,1.0f,1.0f,1.2f,ORIGIN.BASE,EFFECTS.FLASH0,EFFECTS.EXPLO5,1}},
			
		// Devastator
		{{20.0f,20.0f,0.0f,0.3f,0.3f,false,2},											// Devastator base (head, scale, mass, speed, intervals, slots)
			{127,63,20.0f,20.0f,null},									// Devastator thrust (head, x, y, power, type)
			{69,96,1.0f,AMMO.AMMO6,1.0f,2.0f,2.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO6,3},	// Devastator gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			{158,110,1.0f,AMMO.AMMO6,1.0f,2.0f,2.0f,ORIGIN.BASE,EFFECTS.FLASH3,EFFECTS.EXPLO6,2},	// Devastator gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)				
			},

		// Spawn Mine
		{{1.0f,1.0f,0.0f,2.0f,2.0f,false,1},											// Spawn Mine base (head, scale, mass, speed, intervals, slots)
			{25,20,6.0f,6.0f,null},										// Mine thruster (head, x, y, power, type)
			{29,38,1.5f,AMMO.AMMO5,0.75f,0.75f,1.1f,ORIGIN.BASE,EFFECTS.FLASH1,EFFECTS.EXPLO5,1},	// Mine gun (head, x, y, type, efficiency, origin, muzzlefx, explosionfx)
			},
	};
	
	public final static String[] BGND_IMG = {"data/milky1.jpg"};
	public final static String[] FONTS = {"data/mainmenu","data/game"};
	public final static String[] MSGS = {"Congratulations!",	"You've Reached ","Teleportation Successful!","You've Earned a new Life!",
		"Ouch! That Hurt!","Thats One Way To Do It!","SuperNova!","Planet Stomper!","Moon Basher!","Asteroid Hunter!","Rock Smasher!",
		"Score!","Ouch PowerUP Destroyed!","PowerUP ","You have acquired a New Ship!","Your Ship has been Upgraded!","Woot! For One Level "};
	public final static String[] SOUNDS = 
		{
			"data/beep.ogg",
			"data/eject.ogg",
			"data/explosion0.ogg",
			"data/explosion1.ogg",
			"data/explosion2.ogg",
			"data/explosion3.ogg",
			"data/explosion4.ogg",
			"data/main.ogg",
			"data/powerup0.ogg",
			"data/powerup1.ogg",
			"data/powerup2.ogg",
			"data/powerup3.ogg",
			"data/shot0.ogg",
			"data/shot1.ogg",
			"data/shot2.ogg",
			"data/shot3.ogg",
			"data/shot4.ogg",
			"data/shot5.ogg",
			"data/thrust.ogg",
			"data/level.ogg",
			"data/teleport.ogg",
			"data/dampener.ogg"
		};
	public static int[][] SHIP_SEQ = {{3,4},{5,6,17},{7,8,9},{10,11},{12},{13,14},{15,16,18},{19,20,21,22,26}};
	
	
	public static String confuffle(String str)
	{
	    String ret = "";
	    
	    byte[] bytes = Base64Coder.encodeString(str).getBytes();
	    byte[] keyBytes = BILLING_HASH.getBytes();
	 
	    for (int i = 0; i < bytes.length; i++) {
	        ret += (char) (bytes[i] ^ keyBytes[i % 52]);
	    }
	 
	    // base64 encode the scrambled bytes
	    return Base64Coder.encodeString(ret);
	}
		 
	public static String defuffle(String str)
	{
	    String ret = "";
	    
	    // base64 decode the scrambled bytes
	    byte[] bytes = Base64Coder.decodeString(str).getBytes();
	    byte[] keyBytes = BILLING_HASH.getBytes();
	 
	    for (int i = 0; i < bytes.length; i++) {
	        ret += (char) (bytes[i] ^ keyBytes[i % 52]);
	    }
		    
	    return Base64Coder.decodeString(ret);
	}
}
